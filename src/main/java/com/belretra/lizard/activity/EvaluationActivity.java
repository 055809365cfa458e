/*
 * Lets the user rate an order at one of three levels that exclude each other, add an optional
 * comment, and post both to the order-assess endpoint. On success the form is swapped for a
 * success panel. Setup is split across the overridden oncreate, init, findViewById, viewListener
 * and initViewData. The checkbox listener keeps the flags and boxes in step, and the submit click
 * builds the request map. The network callback reports back only through m_handle, which shows the
 * toast and changes panels. evaluation_state is set only by that handler and decides whether
 * leaving returns RESULT_OK, so the caller can refresh its order list.
 */
package com.belretra.lizard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** 
 * 功能：评价界面（分为2种状态，一种是未点击提交按钮的状态，一种是提交成功之后的状态）
 */
public class EvaluationActivity extends LizardBaseActivity implements
		View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private static final String TAG = EvaluationActivity.class.getName();
	private CheckBox nogood_cb, normal_cb, good_cb;
	private EditText m_input_et;
	private TextView m_submit_tv,go_redpacket;
	private LizardReqManageTask m_task;
	private Context m_context;
	private Button top_left;
	//订单号
	private String m_order_code;
	private Intent m_intent;
	//用户的token
	private String m_token;
	//页面提交成功的时候，下部的图片，和文字，以及按钮不需要显示了，包括提交按钮，也不需要现实了
	private RelativeLayout before_rl,after_rl;
	//用户选择的标识
	private boolean nogood = false, normal = false, good = false;
	//用户评价之后的状态
	private boolean evaluation_state = false;
	//value从0-2，分别表示满意，基本满意，不满意
	private String satisfy_code;

	//消息处理Handler
	private Handler m_handle = new Handler() {
		// Runs on the thread that created the Handler, which is the thread constructing the
		// activity, so views can be changed here. A what of 100 means the submit succeeded and 101
		// means the server refused it; msg.obj is never read.
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so it happens for every code, including an unknown what
			// that otherwise changes nothing.
			dismissProgressDialog();
			switch (msg.what) {
			case 100:
				// 评价成功之后，隐藏提交区域，显示评价成功后的界面
				Toast.makeText(m_context, m_context.getResources().getString(R.string.evaluation_submit_success), Toast.LENGTH_SHORT).show();
				// Set before the panels change so that a later back press or top-left click
				// returns RESULT_OK.
				evaluation_state = true;
				before_rl.setVisibility(View.GONE);
				after_rl.setVisibility(View.VISIBLE);
				break;
			case 101:
				//评价提交失败
				evaluation_state = false;
				Toast.makeText(m_context, m_context.getResources().getString(R.string.evaluation_submit_fail), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_evaluation);
		LizardApplicaction.getInstance().addList(this);
	}

	@Override
	public void init() {
		// m_context and m_task must exist before any click or handler message, because both submit
		// and the handler use them.
		m_context = this;
		m_task = new LizardReqManageTask(m_context);
		m_intent = getIntent();
		if(m_intent != null){
			// Stays null if the extra is absent; submit then stops at the order-code check with
			// only a log line.
			m_order_code = m_intent.getStringExtra("ORDERCODE");
		}
	}

	@Override
	public void findViewById() {
		m_submit_tv = (TextView) findViewById(R.id.evaluation_submit);
		m_input_et = (EditText) findViewById(R.id.evaluation_content);
		nogood_cb = (CheckBox) findViewById(R.id.evaluation_nogood_check);
		normal_cb = (CheckBox) findViewById(R.id.evaluation_normal_check);
		good_cb = (CheckBox) findViewById(R.id.evaluation_good_check);
		top_left = (Button) findViewById(R.id.evaluation_top_left);
		before_rl = (RelativeLayout) findViewById(R.id.evaluation_before);
		after_rl = (RelativeLayout) findViewById(R.id.evaluation_after);
		go_redpacket = (TextView) findViewById(R.id.evaluation_success_content);
	}

	@Override
	public void viewListener() {
		top_left.setOnClickListener(this);
		m_submit_tv.setOnClickListener(this);
		nogood_cb.setOnCheckedChangeListener(this);
		good_cb.setOnCheckedChangeListener(this);
		normal_cb.setOnCheckedChangeListener(this);
		go_redpacket.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		//满意
		setState(false, false, true);
		// setState runs before setCheckBoxState, so the listener call fired by checking good_cb
		// finds good already true and only keeps it checked. Satisfied is therefore the default
		// choice.
		setCheckBoxState(false, false, true);
		before_rl.setVisibility(View.VISIBLE);
		after_rl.setVisibility(View.GONE);
		String notication = getResources().getString(R.string.evaluation_success_content);
		SpannableStringBuilder style=new SpannableStringBuilder(notication);
		//设置指定位置文字的颜色
		style.setSpan(new ForegroundColorSpan(Color.RED),7,10,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		go_redpacket.setText(style);
	}

	/**
	 * 物理返回按钮监听
	 * @return false
	 */
	@Override
	public boolean onBackKeyDown() {
		//如果评价成功的话
		if(evaluation_state){
			//表示评价成功，需要刷新订单列表
			setResult(Activity.RESULT_OK);
			finish();
		}else{
			finish();
		}
		// Both branches finish. The result is RESULT_OK only after a successful submit; otherwise
		// the activity's default result stays.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluation_top_left:
			//如果评价成功的话
			if(evaluation_state){
				//表示评价成功，需要刷新订单列表
				setResult(Activity.RESULT_OK);
				finish();
			}else{
				finish();
			}
			break;
		case R.id.evaluation_submit://提交评价
			//判断用户选择的评价状态
			if(nogood_cb.isChecked()){
				// Checked in the order 2, 1, 0, with each later match overwriting the earlier one;
				// because the listener keeps one box checked, only one matches. If none is
				// checked, satisfy_code keeps its previous value, but the empty-choice check below
				// stops the submit.
				satisfy_code = "2";
			}
			if(normal_cb.isChecked()){
				satisfy_code = "1";
			}
			if(good_cb.isChecked()){
				satisfy_code = "0";
			}
			//用户填写的评价
			String m_input = m_input_et.getText().toString().trim();
			/**添加过滤表情包的步骤*/
			m_input = Utils.filterEmoji(m_input);
			//用户没有输入文字，也可以评价，此时输入一个空格
			if(TextUtils.isEmpty(m_input) || m_input.equals(" ")){
				// A comment that is empty after trimming and emoji filtering is sent as a single
				// space. For example, input of three spaces trims to "" and is sent as " ".
				m_input = " ";
			}
			//判断用户是否选择了评价的状态
			if(!nogood_cb.isChecked() && !normal_cb.isChecked() && !good_cb.isChecked()){
				Toast.makeText(m_context, getResources().getString(R.string.evaluation_satisfy_empty), Toast.LENGTH_SHORT).show();
			}else{
				//判断网络是否连接
				if(TANetWorkUtil.isNetworkConnected(m_context)){
					//获取token，如果为空的话，提示用户当前token无效，获取其他状态失败
					String m_token = UserInformSP.getIntance().getUserToken();
					// The token is read again from UserInformSP on every submit; an empty token
					// stops the submit with a toast.
					if(TextUtils.isEmpty(m_token)){
						Toast.makeText(this, getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
					}else{
						if(TextUtils.isEmpty(m_order_code) || m_order_code.equals(" ")){
							Log.i(TAG, "订单号为空");
							// A missing or blank order code stops the submit silently, with no
							// toast.
							return;
						}
						//封装提交评价的数据，assessLevel：0满意，1基本满意，2不满意
						Map<String, String> map = new HashMap<String, String>();
						map.put("token", m_token);
						map.put("assessLevel", satisfy_code);
						map.put("content", m_input);
						map.put("orderCode", m_order_code);
						// The callback does not touch views; it only posts 100 or 101 to m_handle,
						// which updates the UI.
						m_task.startPostTask("yidaojia-app/user/order/assess", map,
								new ILizardReqListener() {
									@Override
									public void onComplete(LizardResponse response,
											Exception e) {
										// A response that is not valid sends no message, so no
										// toast appears. A valid one maps an OK code to 100 and
										// any other code to 101.
										if (response.isValid()) {
											if (response.isOKCode()) {
												m_handle.sendMessage(m_handle
														.obtainMessage(
																100,
																response.getmObjCon()));
											} else {
												m_handle.sendMessage(m_handle
														.obtainMessage(
																101,
																response.getInfo()));
											}
										}
									}
								}, false, false);
					}
				}else{
					//当网络没有连接的时候提示用户网络有问题
					Toast.makeText(m_context, getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.evaluation_success_content:
			//进入红包页面
			Intent mIntent = new Intent(this, UserWalletActivity.class);
			// MPARENT tells UserWalletActivity it was opened from this screen, which then finishes
			// without setting a result.
			mIntent.putExtra("MPARENT", "EVALUATION");
			startActivity(mIntent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 3种评价状态界面切换
	 */
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean b) {
		// Makes the three boxes act like a radio group. Tapping the checked box unchecks it (b is
		// false); its flag is still true, so the code checks it again. Tapping another box updates
		// the flags first and then the boxes. Unchecking the old box re-enters this method with b
		// false, but its flag is already false, so nothing happens. If the two calls were swapped,
		// the old flag would still be true, the old box would re-check itself, and two boxes would
		// end up checked.
		switch (btn.getId()) {
		case R.id.evaluation_nogood_check://不满意
			//判断当前是否已经选中了“不满意”
			if(nogood){
				//已选中时不允许取消
				nogood_cb.setChecked(true);
			}else{
				//不允许其他两个按钮和“不满意”同时选中
				if(b){
					setState(true, false, false);
					setCheckBoxState(true, false, false);
				}
			}
			break;
		case R.id.evaluation_normal_check://基本满意
			if(normal){
				//已选中时不允许取消
				normal_cb.setChecked(true);
			}else{
				if(b){
					setState(false, true, false);
					setCheckBoxState(false, true, false);
				}
			}
			break;
		case R.id.evaluation_good_check://满意
			if(good){
				//已选中时不允许取消
				good_cb.setChecked(true);
			}else{
				if(b){
					setState(false, false, true);
					setCheckBoxState(false, false, true);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 用户状态
	 * @param one 不满意
	 * @param two 基本满意
	 * @param three 满意
	 */
	private void setState(boolean one,boolean two,boolean three){
		// Only records the choice. It must run before setCheckBoxState, whose setChecked calls
		// re-enter onCheckedChanged and read these flags.
		nogood = one;
		normal = two;
		good = three;
	}
	/**
	 * 设置是否被选中
	 * @param one 不满意
	 * @param two 基本满意
	 * @param three 满意
	 */
	private void setCheckBoxState(boolean one,boolean two,boolean three){
		// Each setChecked that changes a box fires onCheckedChanged right away; a box already in
		// the requested state fires nothing.
		nogood_cb.setChecked(one);
		normal_cb.setChecked(two);
		good_cb.setChecked(three);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call in onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
