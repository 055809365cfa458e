/*
 * Asks which way a password change should be verified, using two checkboxes that act as a mutually
 * exclusive pair. The old-password box starts checked, and onCheckedChanged keeps one of the two
 * checked by setting the other to the opposite state on every change. Confirming tells the
 * listener whether the old-password way was chosen; every click on either button dismisses the
 * dialog, and cancel gives no callback.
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

public class LizardUpdataPassworldDialog extends AlertDialog implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	private TextView alertTitle;
	private Button positiveButton;
	private Button negativeButton;
	private LizardUpdateDialogListener listener;
	
	private String titleStr;
	private String positiveButtonStr;
	private String negativeButtonStr;
	
	private CheckBox oldPassworld_cb,phoneCode_cb;

	public interface LizardUpdateDialogListener{
		void callBack(boolean isOldPassword);
	}

	public LizardUpdataPassworldDialog(Context context, String titleStr,String positiveButtonStr,String negativeButtonStr,int theme,LizardUpdateDialogListener listener) {
		super(context,theme);
		this.listener = listener;
		this.titleStr = titleStr;
		this.positiveButtonStr = positiveButtonStr;
		this.negativeButtonStr = negativeButtonStr;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updata_passworld_dialog_layout);
		initViewIds();
	}

	private void initViewIds() {
		setCanceledOnTouchOutside(true);//设置触摸外部时消失
		this.alertTitle =(TextView) findViewById(R.id.updata_title);
		this.oldPassworld_cb =(CheckBox) findViewById(R.id.updata_passworld_cb);
		this.phoneCode_cb=(CheckBox) findViewById(R.id.updata_code_cb);
		this.positiveButton = (Button) findViewById(R.id.positiveButton);
		this.negativeButton = (Button) findViewById(R.id.negativeButton);
		
		if(titleStr != null){
			this.alertTitle.setText(titleStr);			
		}
		// Set before the change listeners are attached, so it does not run onCheckedChanged.
		this.oldPassworld_cb.setChecked(true);//设置按旧密码修改被选中、
		if(positiveButtonStr != null ){
			this.positiveButton.setText(positiveButtonStr);			
		}
		if(negativeButtonStr != null){
			this.negativeButton.setText(negativeButtonStr);			
		}			
		this.positiveButton.setOnClickListener(this);//监听
		this.negativeButton.setOnClickListener(this);
		this.oldPassworld_cb.setOnCheckedChangeListener(this);
		this.phoneCode_cb.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			if(this.phoneCode_cb.isChecked()){//确定按钮：选中手机验证码方式时回调false
				listener.callBack(false);
			}else{
				listener.callBack(true);
			}
			break;
		}
		// Runs for both buttons; only the positive one calls the listener first.
		dismiss();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.updata_passworld_cb:
			// Each box sets the other to the opposite state. The nested callback this triggers
			// sets the first box to the state it already has, which fires no further change, so
			// the recursion stops after one step.
			if(isChecked){
				this.phoneCode_cb.setChecked(false);
			}else{
				this.phoneCode_cb.setChecked(true);
			}
			break;
		case R.id.updata_code_cb:
			if(isChecked){
				this.oldPassworld_cb.setChecked(false);
			}else{
				this.oldPassworld_cb.setChecked(true);
			}
			break;
		}
		
	}
	
}
