/*
 * Collects a new phone number and returns it to the caller. On confirm, the trimmed input is
 * checked for emptiness and then with Utils.isMobileNO. A failure posts message 1001 or 1000 to
 * mHandler, which shows the matching toast and leaves the screen open. A valid number goes back as
 * the MPHONE extra with result code 9, and the screen finishes.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/** 
 * TODO:修改手机号界面Activity
 */
public class ChangePhoneActivity extends LizardBaseActivity implements View.OnClickListener {
	private EditText m_input_et;//输入框
	private Button top_left_tv;//退出按钮
	private TextView sure_tv;//确认按钮
	private Context m_context;	
	private String phoneNumber;//输入的手机号
	/**
	 * Passed to setResult as the result code, so the caller receives it as resultCode.
	 */
	private final static int changephone_code=9;//返回申请码

	@Override
	public void oncreate(Bundle arg0) {
		setContentView(R.layout.activity_changephone);
		LizardApplicaction.getInstance().addList(this);
		
	}

	@Override
	public void init() {
		m_context=this;
		
	}

	@Override
	public void findViewById() {
		m_input_et=(EditText) findViewById(R.id.changephone_input_et);
		top_left_tv=(Button) findViewById(R.id.changephone_top_left);
		sure_tv=(TextView) findViewById(R.id.changephone_sure);
		
	}

	@Override
	public void viewListener() {
		top_left_tv.setOnClickListener(this);
		sure_tv.setOnClickListener(this);
		
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {	
		super.onPause();
		MobclickAgent.onPause(this);
		//关闭输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getWindow().getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					0);
		}
	}

	@Override
	public boolean onBackKeyDown() {
		finish();
		return false;
	}
	
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				//电话号码格式错误
				Toast.makeText(m_context, getResources().getString(R.string.login_phone_error), Toast.LENGTH_SHORT).show();
				break;
			case 1001:
				//电话号码为空
				Toast.makeText(m_context, getResources().getString(R.string.login_phone_empty), Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changephone_top_left:
			//退出按钮
			finish();
			break;
		case R.id.changephone_sure:
			//确认按钮
			phoneNumber=m_input_et.getText().toString().trim();

			// Emptiness is checked first, so a blank field gets the empty-number toast rather than
			// the format toast.
			if (TextUtils.isEmpty(phoneNumber)) {
				mHandler.sendMessage(mHandler.obtainMessage(1001));				
				return;
			}
			if (!Utils.isMobileNO(phoneNumber)) {
				mHandler.sendMessage(mHandler.obtainMessage(1000));				
				return;
			}
			// Only this intent's extras reach the caller through setResult; the WashCarActivity
			// target does not start anything.
			Intent m_intent=new Intent(m_context, WashCarActivity.class);	
			m_intent.putExtra("MPHONE", phoneNumber);
			setResult(changephone_code, m_intent);
			finish();
			
			break;
		}
		
	}
}
