/*
 * A static cooperation-info screen whose only listener-registered control is the top-left button.
 * A click on it closes the screen, as does the back hook.
 */
package com.belretra.lizard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.umeng.analytics.MobclickAgent;

/** 
 * TODO:合作说明界面Activity
 */
public class CooperationActivity extends LizardBaseActivity implements View.OnClickListener{
	private Button left_btn;

	@Override
	public void oncreate(Bundle arg0) {
		setContentView(R.layout.activity_cooperation);
		LizardApplicaction.getInstance().addList(this);
		
	}

	@Override
	public void init() {
		
		
	}

	@Override
	public void findViewById() {
		left_btn=(Button) findViewById(R.id.cooperation_top_left);
		
	}

	@Override
	public void viewListener() {
		left_btn.setOnClickListener(this);		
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
	}

	@Override
	public boolean onBackKeyDown() {
		finish();
		return false;
	}

	@Override
	public void onClick(View v) {
		// No id check is needed because left_btn is the only view given this listener.
		finish();
		
	}

	

}
