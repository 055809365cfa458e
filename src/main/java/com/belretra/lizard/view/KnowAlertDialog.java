/*
 * Shows a notice with one button. The constructor only stores the texts, theme and listener;
 * onCreate inflates the layout and applies them, so the texts must be passed in before the dialog
 * is first shown. The dialog itself is the click listener of its button.
 */
package com.belretra.lizard.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belretra.lizard.R;

/**
 * One-button notice dialog; the button goes to the listener and then closes the dialog.
 */
public class KnowAlertDialog extends AlertDialog implements View.OnClickListener {

	private TextView alertTitle;
	private TextView alertContent;
	private Button positiveButton;

	private String titleStr;
	private String contentStr;
	private String buttonStr;
	private KnowAlertDialogListener listener;

	public interface KnowAlertDialogListener {
		void onClick(View view);
	}

	public KnowAlertDialog(Context context, String titleStr, String contentStr, String buttonStr, int theme,
			KnowAlertDialogListener listener) {
		super(context, theme);
		this.titleStr = titleStr;
		this.contentStr = contentStr;
		this.buttonStr = buttonStr;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_know_layout);
		initViewIds();
	}

	private void initViewIds() {
		// Tapping outside closes the dialog without calling the listener, so the caller gets no
		// callback in that case.
		setCanceledOnTouchOutside(true);
		this.alertTitle = (TextView) findViewById(R.id.alertTitle);
		this.alertContent = (TextView) findViewById(R.id.alertContent);
		this.positiveButton = (Button) findViewById(R.id.positiveButton);
		if (titleStr != null) {
			this.alertTitle.setText(titleStr);
		}
		if (contentStr != null) {
			this.alertContent.setText(contentStr);
		}
		if (buttonStr != null) {
			this.positiveButton.setText(buttonStr);
		}
		this.positiveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismiss, while the dialog is still showing.
		listener.onClick(v);
		dismiss();
	}
}
