package com.belretra.lizard.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belretra.lizard.R;

/**
 * Two-button question dialog. Both buttons go to the listener, which tells them apart by
 * R.id.positiveButton / R.id.negativeButton. The negative button also closes the dialog; after
 * the positive one the dialog stays open until the caller dismisses it (e.g. when the server has
 * answered).
 */
public class LizardAlertDialog extends AlertDialog implements View.OnClickListener {

	private TextView alertTitle;
	private TextView alertContent;
	private Button positiveButton;
	private Button negativeButton;

	private String titleStr;
	private String contentStr;
	private String positiveButtonStr;
	private String negativeButtonStr;
	private LizardAlertDialogListener listener;

	public interface LizardAlertDialogListener {
		void onClick(View view);
	}

	public LizardAlertDialog(Context context, String titleStr, String contentStr, String positiveButtonStr,
			String negativeButtonStr, int theme, LizardAlertDialogListener listener) {
		super(context, theme);
		this.titleStr = titleStr;
		this.contentStr = contentStr;
		this.positiveButtonStr = positiveButtonStr;
		this.negativeButtonStr = negativeButtonStr;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog_layout);
		// The views exist only after setContentView, so initViewIds must come after it.
		initViewIds();
	}

	private void initViewIds() {
		// Outside taps do not close this dialog. The negative button or the caller closes it, and
		// the back key still cancels it.
		setCanceledOnTouchOutside(false);
		this.alertTitle = (TextView) findViewById(R.id.alertTitle);
		this.alertContent = (TextView) findViewById(R.id.alertContent);
		this.positiveButton = (Button) findViewById(R.id.positiveButton);
		this.negativeButton = (Button) findViewById(R.id.negativeButton);
		// A null text keeps the layout's own text.
		if (titleStr != null) {
			this.alertTitle.setText(titleStr);
		}
		if (contentStr != null) {
			this.alertContent.setText(contentStr);
		}
		if (positiveButtonStr != null) {
			this.positiveButton.setText(positiveButtonStr);
		}
		if (negativeButtonStr != null) {
			this.negativeButton.setText(negativeButtonStr);
		}
		this.positiveButton.setOnClickListener(this);
		this.negativeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener runs first for both buttons. Only the negative one is followed by dismiss,
		// so a second positive tap calls the listener again.
		listener.onClick(v);
		if (v.getId() == R.id.negativeButton) {
			dismiss();
		}
	}
}
