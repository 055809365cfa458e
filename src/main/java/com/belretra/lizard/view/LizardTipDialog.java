package com.belretra.lizard.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belretra.lizard.R;

/**
 * Tip dialog: the user picks an amount (the layout's radio buttons carry it in yuan as their
 * tag). Positive reports true and that amount, negative false and 0; either closes the dialog.
 */
public class LizardTipDialog extends AlertDialog implements View.OnClickListener {

	private TextView alertTitle;
	private RadioGroup tipGroup;
	private Button positiveButton;
	private Button negativeButton;

	private String titleStr;
	private String positiveButtonStr;
	private String negativeButtonStr;
	private LizardTipDialogListener listener;

	public interface LizardTipDialogListener {
		void callback(boolean state, int tip);
	}

	public LizardTipDialog(Context context, String titleStr, String positiveButtonStr, String negativeButtonStr,
			int theme, LizardTipDialogListener listener) {
		// theme is a style resource passed on to AlertDialog unchanged.
		super(context, theme);
		this.titleStr = titleStr;
		this.positiveButtonStr = positiveButtonStr;
		this.negativeButtonStr = negativeButtonStr;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_dialog_layout);
		initViewIds();
	}

	private void initViewIds() {
		// A tap outside closes the dialog without calling the listener, so the caller hears
		// nothing in that case.
		setCanceledOnTouchOutside(true);
		this.alertTitle = (TextView) findViewById(R.id.alertTitle);
		this.tipGroup = (RadioGroup) findViewById(R.id.money_lineary);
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
		// The group gave its id-less buttons ids when they were added; the first amount is the
		// default.
		tipGroup.check(tipGroup.getChildAt(0).getId());
		this.positiveButton.setOnClickListener(this);
		this.negativeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than the positive button counts as the negative answer.
		if (v.getId() == R.id.positiveButton) {
			View checked = findViewById(tipGroup.getCheckedRadioButtonId());
			// Each radio button's tag must be a decimal string, for example "5" gives 5.
			listener.callback(true, Integer.parseInt((String) checked.getTag()));
		} else {
			listener.callback(false, 0);
		}
		// The listener runs first, while the dialog is still showing.
		dismiss();
	}
}
