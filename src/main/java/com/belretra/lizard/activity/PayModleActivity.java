/*
 * Shows Alipay and WeChat checkboxes that act as a pair, where exactly one stays selected once a
 * choice is made. init reads a PayModleBean and a TYPE string from the launching intent, and
 * initViewData preselects the box the bean marks. The alibaba and weixin flags mirror the current
 * choice, so onCheckedChanged can refuse to clear it. On confirm the choice is written into the
 * bean, which is forwarded to the activity that TYPE names, and this page closes.
 */
package com.belretra.lizard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.PayModleBean;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.umeng.analytics.MobclickAgent;

public class PayModleActivity extends LizardBaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
	/**支付宝支付CheckBox*/
	private CheckBox alipapa_cb;
	/**微信支付CheckBox*/
	private CheckBox weixin_cb;
	/**左上角返回Button*/
	private Button paymodle_left;
	/**确定Button*/
	private TextView paymodle_sure;
	/**页面传输数据Intent*/
	private Intent mIntent;
	/**页面传输数据bean*/
	private PayModleBean modleBean;
	/**上页面传输的数据后续页面需要如何处理标示*/
	private String m_type = null;
	/**activity跳回页面 result*/
	private static final int result = 5; 
	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_paymodle);
		LizardApplicaction.getInstance().addList(this);
	}

	@Override
	public void init() {
		mIntent = getIntent();
		if (mIntent != null) { //接收上页面传递数据
			modleBean = (PayModleBean) mIntent.getSerializableExtra("PAYMODLE");
			// TYPE may be absent, leaving m_type null; onClick compares it against
			// "PAYNUMBERCARD", "INITORDER" and "ADDMONEY", and any other value gives the confirm
			// button no destination.
			m_type = mIntent.getStringExtra("TYPE");
		}
	}

	@Override
	public void findViewById() {
		alipapa_cb = (CheckBox) findViewById(R.id.paymodle_alipapa_selector);
		weixin_cb = (CheckBox) findViewById(R.id.paymodle_weixin_selector);
		paymodle_left = (Button) findViewById(R.id.paymodle_top_left);
		paymodle_sure = (TextView) findViewById(R.id.paymodle_sure_btn);
	}

	@Override
	public void viewListener() {
		alipapa_cb.setOnCheckedChangeListener(this);
		weixin_cb.setOnCheckedChangeListener(this);
		paymodle_left.setOnClickListener(this);
		paymodle_sure.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		if (modleBean != null) {
			// If the bean marks both methods, Alipay wins; if it marks neither, no box is checked
			// and both flags stay false until the user picks one.
			if (modleBean.isAlibaba_state()) { //支付状态支付宝
				setMenuCheck(true, false);
				setMenuCheckBoxState(true, false);
			} else if (modleBean.isWeixin_state()) { //支付状态微信
				setMenuCheck(false, true);
				setMenuCheckBoxState(false, true);
			}
		}
		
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
	/**
	 * Menu是否选择标志位  true 为选择 false 为未选择
	 */
	private boolean alibaba = false;
	private boolean weixin = false;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.paymodle_alipapa_selector: //支付宝支付方式被改变
			// Tapping the already selected box unchecks it; this callback sees its flag still true
			// and checks it again, so the current choice cannot be cleared. The re-check fires
			// this callback once more, which only sets the same state.
			if (alibaba) { //已经被选中
				alipapa_cb.setChecked(true);
			} else { //未被选择
				if (isChecked) { //此按钮被选中，支付方式变为支付宝
					// Flags are switched before the boxes because unchecking a checked WeChat box
					// fires this listener for it; with weixin already false and isChecked false,
					// that call does nothing. In the opposite order weixin would still be true,
					// and the WeChat box would be checked again.
					setMenuCheck(true, false);
					setMenuCheckBoxState(true, false);
				}
			}
			break;
		case R.id.paymodle_weixin_selector: //微信支付方式被改变
			if (weixin) { //已经被选中
				weixin_cb.setChecked(true);
			} else {
				if (isChecked) { //此按钮被选中，支付方式变为微信
					setMenuCheck(false, true);
					setMenuCheckBoxState(false, true);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paymodle_top_left: //返回
			finish();
			break;
		case R.id.paymodle_sure_btn: //确定
			// Any state other than Alipay checked is saved as WeChat, including when neither box
			// was checked. Nothing is saved when no bean was passed in.
			if (modleBean == null) {
				// 无数据可保存
			} else if (alipapa_cb.isChecked()) { //支付宝支付
				modleBean.setAlibaba_state(true);
				modleBean.setWeixin_state(false);
			} else { //微信支付
				modleBean.setAlibaba_state(false);
				modleBean.setWeixin_state(true);
			}
			// Each destination gets a new intent carrying the bean, and finish removes this page
			// from the back stack; an unmatched or null m_type leaves the page open.
			if (m_type != null && m_type.equals("PAYNUMBERCARD")) {
				Intent numberintent = new Intent(PayModleActivity.this, PayNumberCardActivity.class);
				if (modleBean != null)
					numberintent.putExtra("PAYMODLE", modleBean);
				startActivity(numberintent);
				finish();
			} else if (m_type != null && m_type.equals("INITORDER")) { //跳转到初始化订单
				Intent initintent = new Intent(PayModleActivity.this, InitOrderActivity.class);
				if (modleBean != null)
					initintent.putExtra("PAYMODLE", modleBean);
				startActivity(initintent);
				finish();
			} else if (m_type != null && m_type.equals("ADDMONEY")) { //跳转到账户充值
				Intent addintent = new Intent(PayModleActivity.this, AddMoneyActivity.class);
				if (modleBean != null)
					addintent.putExtra("PAYMODLE", modleBean);
				startActivity(addintent);
				finish();
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * 设置菜单选择状态
	 * @param one  设置第一个状态
	 * @param two  设置第二个状态
	 */
	private void setMenuCheck(boolean one, boolean two) {
		alibaba = one;
		weixin = two;
	}
	/**
	 * 设置Menu按钮CheckBox选中状态
	 */
	private void setMenuCheckBoxState(boolean albaba, boolean weixin) {
		// Callers set the flags through setMenuCheck first, since these setChecked calls re-enter
		// onCheckedChanged.
		alipapa_cb.setChecked(albaba);
		weixin_cb.setChecked(weixin);
	}

	
}
