/*
 * About screen that shows the app version, closes from its top-left button and opens
 * ExplainActivity for the user agreement. Analytics session tracking is paired across onResume and
 * onPause.
 */
package com.belretra.lizard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于界面
 */
public class AbountCompanyActivity extends LizardBaseActivity implements
		android.view.View.OnClickListener {
	private Button top_left;// 顶部左侧按钮
	private TextView version_tv;// 版本号
	private TextView agreement_tv;// 用户须知

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_abountcompany);
		// Adds this activity to the application singleton's list.
		LizardApplicaction.getInstance().addList(this);
	}

	@Override
	public void init() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the Umeng analytics session for this screen; onPause ends it.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	public void findViewById() {
		version_tv = (TextView) findViewById(R.id.aboutcompany_image_version);
		// Shows the package version name read by Utils, prefixed with "V".
		version_tv.setText("V" + Utils.getVersionName(this));// 版本

		agreement_tv = (TextView) findViewById(R.id.aboutcompany_agreement_id);
		top_left = (Button) findViewById(R.id.aboutcompany_top_left);
	}

	@Override
	public void viewListener() {
		top_left.setOnClickListener(this);
		agreement_tv.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		// Replaces the text with the fixed "V1.0", regardless of the version name set in
		// findViewById.
		version_tv.setText("V1.0");
	}

	@Override
	public boolean onBackKeyDown() {
		finish();
		// Finishes the screen first; what the false return means is decided by the base class.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aboutcompany_top_left:
			finish();
			break;
		case R.id.aboutcompany_agreement_id:// 用户协议
			Intent mIntent = new Intent(AbountCompanyActivity.this,
					ExplainActivity.class);
			// Tags the caller under the "MPARENT" key; AccountSafeActivity uses the same key with
			// its own value.
			mIntent.putExtra("MPARENT", "ABOUTCOMPANY");
			startActivity(mIntent);
			break;
		}
	}
}
