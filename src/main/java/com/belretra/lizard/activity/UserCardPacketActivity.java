/*
 * Card-packet screen that holds a number-card fragment and a discount-card fragment in a ViewPager
 * with two clickable title tabs. Swiping and tapping both go through setTextViewColors, which
 * highlights the active title and sets checkCard. The explain button reads checkCard to choose
 * which explanation page to open. A new intent reaching the running activity asks the number-card
 * fragment to refresh its data.
 */
package com.belretra.lizard.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.CardVoucherViewPageAdapter;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.fragment.UserCardPacketDiscountFragment;
import com.belretra.lizard.fragment.UserCardPacketNumberFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 【卡包】
 * 
 */
public class UserCardPacketActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private static final String TAG = UserCardPacketActivity.class.getName();
	private Context m_context;

	// 数字卡、折扣卡标题
	private TextView number_tv, discount_tv;

	private Button card_left, card_right;

	private ProgressDialog m_progressDialog;

	private ArrayList<Fragment> fragment_lists;

	private ViewPager usercardpacket_vp;

	// 数字卡
	private UserCardPacketNumberFragment number_fragment;
	// 折扣卡
	private UserCardPacketDiscountFragment discount_fragment;

	/**
	 * false while the number-card tab (page 0) is active and true for the discount tab (page 1);
	 * only setTextViewColors writes it.
	 */
	private boolean checkCard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_usercardpacket);
		LizardApplicaction.getInstance().addList(this);
		m_context = this;
		init();
		findViewById();
		setviewListener();
		// Order matters: init creates fragment_lists, and the views must be found before listeners
		// are attached and the pager adapter is set.
		setOrginalData();
	}

	/**
	 * 初始化View方法
	 */
	private void findViewById() {
		card_left = (Button) findViewById(R.id.usercardpacket_top_left);
		number_tv = (TextView) findViewById(R.id.usercardpacket_number_title);
		discount_tv = (TextView) findViewById(R.id.usercardpacket_discount_title);
		usercardpacket_vp = (ViewPager) findViewById(R.id.usercardpacket_viewpage);
		card_right = (Button) findViewById(R.id.usercardpacket_top_right);

	}

	/**
	 * 设置监听
	 */
	private void setviewListener() {
		card_left.setOnClickListener(this);
		usercardpacket_vp.setOnPageChangeListener(this);
		number_tv.setOnClickListener(this);
		discount_tv.setOnClickListener(this);
		card_right.setOnClickListener(this);
	}

	private void init() {
		m_context = this;
		fragment_lists = new ArrayList<Fragment>();
	}

	/**
	 * 设置ViewPager数据
	 */
	private void setOrginalData() {
		// 数字卡
		number_fragment = new UserCardPacketNumberFragment();
		// 折扣卡
		discount_fragment = new UserCardPacketDiscountFragment();

		// The list is fresh from init here, so clearing only matters if this setup runs again.
		if (fragment_lists != null && fragment_lists.size() > 0) {
			fragment_lists.clear();
		}

		fragment_lists.add(number_fragment);
		fragment_lists.add(discount_fragment);

		usercardpacket_vp.setAdapter(new CardVoucherViewPageAdapter(
				getSupportFragmentManager(), fragment_lists));

		usercardpacket_vp.setOffscreenPageLimit(1);
		checkCard = false;
		// The initial state is the number-card tab, matching page 0 selected just below.
		setTextViewColors(0);
		usercardpacket_vp.setCurrentItem(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// onResume 友盟
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// onPause 友盟
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Reuses a single dialog instance and always shows the same loading text.
	 */
	public void showProgressDialog() {
		if (m_progressDialog == null) {
			m_progressDialog = new ProgressDialog(this);
		}
		m_progressDialog.setMessage("正在加载,请等待...");
		m_progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (m_progressDialog != null) {
			m_progressDialog.dismiss();
		}
	}

	@Override
	public void onPageScrollStateChanged(int style) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the title highlight and checkCard in step when the user swipes between pages.
		setTextViewColors(position);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.usercardpacket_top_left:
			finish();
			break;
		// 说明键
		case R.id.usercardpacket_top_right:
			Intent mIntent;
			// The explanation page is chosen by the active tab: "DISCOUNTCARD" when checkCard is
			// true, otherwise "NUMBERCARD".
			if (checkCard) {
				mIntent = new Intent(this, ExplainActivity.class);
				mIntent.putExtra("MPARENT","DISCOUNTCARD");
			} else {
				mIntent = new Intent(this, ExplainActivity.class);
				mIntent.putExtra("MPARENT","NUMBERCARD");
			}
			startActivity(mIntent);
			
			break;
		// 数字卡
		case R.id.usercardpacket_number_title:
			// Highlights the title and then switches the page; a page change also fires
			// onPageSelected, which applies the same colors again.
			setTextViewColors(0);
			usercardpacket_vp.setCurrentItem(0);
			break;

		// 折扣卡
		case R.id.usercardpacket_discount_title:
			setTextViewColors(1);
			usercardpacket_vp.setCurrentItem(1);
			break;

		}
	}

	/**
	 * 设置TextView字体颜色和背景
	 * 
	 * @param flog
	 */
	private void setTextViewColors(int flog) {
		// Only 0 and 1 are handled; any other value leaves colors and checkCard unchanged.
		switch (flog) {
		case 0:
			// 数字卡
			number_tv.setTextColor(getResources().getColor(
					R.color.lizard_disnumcard_blue));
			number_tv.setBackgroundResource(R.drawable.cardvoucher_radiobutton_pressed);
			discount_tv.setTextColor(getResources().getColor(R.color.common_black));
			discount_tv.setBackgroundResource(R.drawable.cardvoucher_radiobutton_normal);
			checkCard = false;
			break;
		case 1:
			// 折扣卡
			number_tv.setTextColor(getResources().getColor(R.color.common_black));
			number_tv.setBackgroundResource(R.drawable.cardvoucher_radiobutton_normal);
			discount_tv.setTextColor(getResources().getColor(
					R.color.lizard_disnumcard_blue));
			discount_tv.setBackgroundResource(R.drawable.cardvoucher_radiobutton_pressed);
			checkCard = true;
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i(TAG, "刷新余额数据");
		// Only the number-card fragment is told to reload; the discount fragment is not refreshed
		// here.
		if(number_fragment != null){
			number_fragment.flashData();
		}
	};
}
