/*
 * Collects a free-text message. The constructor keeps the earlier text and the labels, onCreate
 * builds the views from them, and onClick passes the result to the single callback with a flag
 * telling which button was pressed. The context is kept only for the toasts that refuse a positive
 * press.
 */
package com.belretra.lizard.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.utils.Utils;

/**
 * Dialog for the message to the washer of a new order. Positive checks the text (emoji removed,
 * not empty, at most 150 characters) and reports it with true; negative reports the text as typed
 * with false and closes the dialog. After positive the caller closes it.
 */
public class LizardLeaveMsgDialog extends Dialog implements View.OnClickListener {

	private TextView alertTitle;
	private EditText dialog_et;
	private Button positiveButton;
	private Button negativeButton;

	private Context context;
	private String titleStr;
	private String positiveButtonStr;
	private String negativeButtonStr;
	private String content;
	private LizardLeaveMsgDialogListener listener;

	public interface LizardLeaveMsgDialogListener {
		void callback(boolean state, String content);
	}

	/**
	 * @param content the message so far, shown for editing
	 */
	public LizardLeaveMsgDialog(Context context, String titleStr, String positiveButtonStr, String content,
			String negativeButtonStr, int theme, LizardLeaveMsgDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.titleStr = titleStr;
		this.positiveButtonStr = positiveButtonStr;
		this.content = content;
		this.negativeButtonStr = negativeButtonStr;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leavemsg_dialog_layout);
		initViewIds();
	}

	private void initViewIds() {
		setCanceledOnTouchOutside(true);
		this.alertTitle = (TextView) findViewById(R.id.alertTitle);
		this.dialog_et = (EditText) findViewById(R.id.dialog_leavemsg_et);
		this.positiveButton = (Button) findViewById(R.id.positiveButton);
		this.negativeButton = (Button) findViewById(R.id.negativeButton);
		if (titleStr != null) {
			this.alertTitle.setText(titleStr);
		}
		if (positiveButtonStr != null) {
			this.positiveButton.setText(positiveButtonStr);
		}
		if (negativeButtonStr != null) {
			this.negativeButton.setText(negativeButtonStr);
		}
		// A null or empty earlier message leaves the field as the layout has it; otherwise the
		// cursor goes after the last character so typing continues the text.
		if (!TextUtils.isEmpty(content)) {
			dialog_et.setText(content);
			dialog_et.setSelection(content.length());
		}
		this.positiveButton.setOnClickListener(this);
		this.negativeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = dialog_et.getText().toString();
		// Negative skips every check, so the caller may get empty text, emoji or more than 150
		// characters together with false.
		if (v.getId() == R.id.negativeButton) {
			listener.callback(false, text);
			dismiss();
			return;
		}
		// Filtering comes before the checks, so a field holding only emoji counts as empty, and
		// the 150 limit is checked on the filtered text, counted in Java chars, not on what was
		// typed.
		text = Utils.filterEmoji(text);
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(context, "亲！请写下或者选择留言", Toast.LENGTH_SHORT).show();
			return;
		} else if (text.length() > 150) {
			Toast.makeText(context, "亲！输入的留言不能超过150个字", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog stays open here; after a refused press it also stays open, with a toast and
		// no callback.
		listener.callback(true, text);
	}
}
