/*
 * Collects a supplementary location note in a text field and passes it to the listener when saved.
 * The save button is the only registered click target; the input is trimmed and passed through
 * Utils.filterEmoji before the empty check. Empty input shows a toast and keeps the dialog open;
 * otherwise the listener gets true with the text and the dialog closes.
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
import com.belretra.lizard.activity.adapter.WashCarListViewAdapter;
import com.belretra.lizard.utils.Utils;

import java.util.List;
import java.util.Map;

public class LocationSuppleMentDialog extends Dialog implements
		View.OnClickListener {
	private LizardLocationSupplementDialogListener listener;

	private EditText dialog_et;
	private Button dialog_savebtn;
	private String titleStr;
	private String contentStr;
	private String saveStr;
	private TextView dialog_tv,content_tv;
	private Context context;
	private String cheackString;

	private WashCarListViewAdapter adapter;
	private List<Map<String, String>> leaveMsgList;

	public interface LizardLocationSupplementDialogListener {
		public void callback(boolean state, String content);
	}

	public LocationSuppleMentDialog(Context context, String titleStr, String contentstr,
			String positiveButtonStr,int theme, LizardLocationSupplementDialogListener listener) {
		super(context, theme);
		this.listener = listener;
		this.titleStr = titleStr;
		this.saveStr = positiveButtonStr;
		this.contentStr = contentstr;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_supplement_dialog_layout);
		initViewIds();
	}

	private void initViewIds() {
		// Cancelling by an outside touch closes the dialog without calling the listener.
		setCanceledOnTouchOutside(true);
		dialog_tv = (TextView) findViewById(R.id.alertTitle);
		content_tv = (TextView) findViewById(R.id.alertContent);
		dialog_savebtn = (Button) findViewById(R.id.positiveButton);
		dialog_et = (EditText) findViewById(R.id.dialog_leavemsg_et);
		if(titleStr != null){
			this.dialog_tv.setText(titleStr);
		}
		if(contentStr != null){
			this.content_tv.setText(contentStr+"");
		}
		if(saveStr != null){
			this.dialog_savebtn.setText(saveStr+"");
		}
		dialog_savebtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			cheackString = dialog_et.getText().toString().trim();
			cheackString = Utils.filterEmoji(cheackString);
			// Tested after trimming and filtering, so input such as "   " becomes empty and is
			// rejected here.
			if (TextUtils.isEmpty(cheackString)) {
				Toast.makeText(context,context.getResources().getString(R.string.location_supplement_et_empty), Toast.LENGTH_SHORT).show();
				return;
			}
			listener.callback(true, cheackString);
			dismiss();
			break;
		}
	}
}
