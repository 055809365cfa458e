/*
 * Scan screen that returns the scanned text to its caller. Each time it resumes it calls
 * ScannerStandIn.scan; on a non-null result it sets result code 2, puts the text under "result"
 * and finishes. A null result keeps the screen open, and the back button or back key closes it
 * without setting a result.
 */
package com.belretra.lizard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardBaseActivity;
import com.umeng.analytics.MobclickAgent;

import scanner.ScannerStandIn;

/**
 * ScanningBeforeActivity ,扫一扫: 扫描红包二维码, 扫到后以 resultCode 2 和 "result" 返回兑换码
 */
public class ScanningBeforeActivity extends LizardBaseActivity implements View.OnClickListener {

	// UserWalletActivity 只认这个结果码
	private static final int SCAN_RESULT = 2;

	private Button top_left; // 返回

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_scanningbefore);
	}

	@Override
	public void init() {
	}

	@Override
	public void findViewById() {
		top_left = (Button) findViewById(R.id.scanningbefore_top_left);
	}

	@Override
	public void viewListener() {
		top_left.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 扫到内容即返回, 没扫到则停在扫描页
		String result = ScannerStandIn.scan();
		if (result != null) {
			Intent data = new Intent();
			data.putExtra("result", result);
			// Closing without this call leaves the caller with the default cancelled result.
			setResult(SCAN_RESULT, data);
			finish();
		}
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
		if (v.getId() == R.id.scanningbefore_top_left) {
			finish();
		}
	}
}
