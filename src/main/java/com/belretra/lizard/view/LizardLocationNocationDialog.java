/*
 * Shows a dialog with a title, a message, a checkbox and a confirm button, and hands the checkbox
 * state to a listener when confirm is pressed. onCreate inflates the layout and then wires the
 * views. onCheckedChanged keeps checkstate in step with the box so that onClick can pass the
 * latest value on. Pressing confirm does not dismiss the dialog.
 */
package com.belretra.lizard.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belretra.lizard.R;

public class LizardLocationNocationDialog extends AlertDialog
		implements android.view.View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private TextView content_tv,title_tv;
	private Button sure_btn ;
	private CheckBox checkBox;
	private String alertContent ;
	/**
	 * Mirrors the checkbox through onCheckedChanged and stays false until the user ticks the box.
	 */
	private boolean checkstate= false;
	private String title;
	private LizardLocationNotionListenter locationListenter ;
	/**
	 * stytle is a theme resource id passed to AlertDialog. If title or content is null, the
	 * layout's own text is kept.
	 */
	public LizardLocationNocationDialog(Context context, String title,String content,int stytle,LizardLocationNotionListenter listenter) {
		super(context, stytle );
		this.alertContent = content ;
		this.locationListenter = listenter ;
		this.title = title ;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_nocation_dialog_layout);
		findViewById();
	}

	/**
	 * This private no-argument overload is separate from the inherited findViewById(int) that it
	 * calls. It must run after setContentView so that the ids resolve against the inflated layout.
	 */
	private void findViewById() {
		setCanceledOnTouchOutside(true);
		this.title_tv = (TextView) findViewById(R.id.alertTitle);
		this.content_tv = (TextView) findViewById(R.id.alertContent);
		this.checkBox = (CheckBox) findViewById(R.id.location_checkbox);
		this.sure_btn = (Button) findViewById(R.id.sureButton);
		if (this.title != null)
			this.title_tv.setText(this.title + "");
		if (this.alertContent != null)
			this.content_tv.setText(this.alertContent + "");
		// The box is unticked before the listener is attached on the next line, so this call never
		// reaches onCheckedChanged.
		this.checkBox.setChecked(false);
		sure_btn.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(this);
	}
	@Override
	public void onClick(View view) {
		// The listener gets the value from the last checkbox change, and the dialog stays open.
		locationListenter.callback(checkstate);
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean value) {
		checkstate = value ;
	}
	public static interface LizardLocationNotionListenter {
		void callback(boolean checkstate);
	}
}
