/*
 * Hosts a two-page ViewPager of message and party fragments, with two tab labels above it that
 * highlight whichever page is current. onCreate calls init, findViewById, viewListener and
 * initViewData in that order, so the fragment list exists and the views are found before the
 * adapter is built. The start page comes from the "currentId" intent extra and defaults to 0. Tab
 * taps, swipes and the start page all go through setTextViewColors to keep the labels in step with
 * the pager. The top-right button opens MessageSearchActivity.
 */
package com.belretra.lizard.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.OrderViewPageAdapter;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.fragment.MessageFragment;
import com.belretra.lizard.fragment.PartyFragment;

import java.util.ArrayList;

public class NoticationActivity extends FragmentActivity implements OnClickListener,OnPageChangeListener{
	
	private static final String TAG=NoticationActivity.class.getName();
	private ViewPager m_viewpage;
	private ArrayList<Fragment> fragments;
	private OrderViewPageAdapter m_adapter;
	private Button left_btn;
	private Button right_btn;
	private ProgressDialog m_progressDialog;
	private TextView left_title;
	private TextView right_title;
	/**
	 * Page to show at start: 0 for messages, 1 for party; read from the intent in initViewData.
	 */
	private int currentId=0;
	private MessageFragment msgFragment;
	private PartyFragment partyFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notication);
		LizardApplicaction.getInstance().addList(this);
		init();
		findViewById();
		viewListener();
		initViewData();
	}						

	
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}


	private void initViewData() {
		// Any exception while reading the extra is swallowed, leaving currentId at 0.
		try{
			currentId=getIntent().getIntExtra("currentId", 0);
		}catch(Exception e){
		}
		msgFragment=new MessageFragment();
		partyFragment=new PartyFragment();
		// The order of adds fixes the page indices: 0 is messages, 1 is party, matching the cases
		// in onClick and setTextViewColors.
		fragments.add(msgFragment);
		fragments.add(partyFragment);
		m_adapter=new OrderViewPageAdapter(getSupportFragmentManager(),fragments);
		m_viewpage.setAdapter(m_adapter);
		m_viewpage.setCurrentItem(currentId);
		// For any value other than 0 or 1, setTextViewColors leaves both labels unstyled.
		setTextViewColors(currentId);
	}

	private void viewListener() {
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		m_viewpage.setOnPageChangeListener(this);
		left_title.setOnClickListener(this);
		right_title.setOnClickListener(this);
	}

	private void findViewById() {
		m_viewpage=(ViewPager) findViewById(R.id.notication_viewpage);
		left_btn=(Button) findViewById(R.id.notication_top_left);
		right_btn=(Button) findViewById(R.id.notication_top_right);
		left_title = (TextView) findViewById(R.id.notication_left_message);
		right_title = (TextView) findViewById(R.id.notication_right_party);
	}

	/**
	 * 初始化一些参数
	 */
	private void init() {
		fragments=new ArrayList<Fragment>();
		
	}

	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}


	@Override
	public void onPageSelected(int position) {
		setTextViewColors(position);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notication_top_left:
			this.finish();
			break;
		case R.id.notication_left_message:
			// Restyles first, then moves the pager; if the page actually changes, onPageSelected
			// restyles again with the same index.
			setTextViewColors(0);
			m_viewpage.setCurrentItem(0);
			break;
		case R.id.notication_right_party:
			setTextViewColors(1);
			m_viewpage.setCurrentItem(1);
			break;
		case R.id.notication_top_right:
			Intent i=new Intent(NoticationActivity.this,MessageSearchActivity.class);
			startActivity(i);
			break;
		}
	}

	/**
	 * 改变字体颜色
	 * @param flog
	 */
	private void setTextViewColors(int flog) {
		// 0 highlights the message label and 1 the party label; other values leave both as they
		// were.
		switch (flog) {
		case 0:
			left_title.setTextColor(getResources().getColor(R.color.lizard_disnumcard_blue));
			left_title.setBackgroundResource(R.drawable.cardvoucher_radiobutton_pressed);
			right_title.setTextColor(getResources().getColor(R.color.common_black));
			right_title.setBackgroundResource(R.drawable.cardvoucher_radiobutton_normal);
			break;
		case 1:
			left_title.setTextColor(getResources().getColor(R.color.common_black));
			left_title.setBackgroundResource(R.drawable.cardvoucher_radiobutton_normal);
			right_title.setTextColor(getResources().getColor(R.color.lizard_disnumcard_blue));
			right_title.setBackgroundResource(R.drawable.cardvoucher_radiobutton_pressed);
			break;
		}
		
	}
	/**
	 * 加载窗口提示
	 */
	public void showProgressDialog() {
		// Reuses one dialog instance across calls and creates it on first use.
		if (m_progressDialog == null)
			m_progressDialog = new ProgressDialog(this);
		m_progressDialog.setMessage("正在加载,请等待...");
		m_progressDialog.show();
	}
	
	/**
	 * 消除加载窗口
	 */
	public void dismissProgressDialog() {
		// Does nothing when no dialog was ever created.
		if (m_progressDialog != null) {
			m_progressDialog.dismiss();
		}
	}
}
