/*
 * Lets a user reset or change a password by asking for an SMS code for a phone number and then
 * submitting the phone, code and new password. Every screen update goes through mHandler as a
 * numbered message, and the network callbacks post to it instead of touching views. The "MPARENT"
 * extra read in init decides how initViewData prefills the phone field and what happens after a
 * successful change: an account-safety flow or a login/manual flow that saves the returned user
 * data and opens HomeActivity. A successful code request starts a TimeCount that blocks the code
 * button until it ends.
 */
package com.belretra.lizard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FoundPassworldActivity extends LizardBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Log tag for the server info codes printed in the 1006 and 101 branches.
	 */
	private static final String TAG = FoundPassworldActivity.class.getName();
	// 顶部按钮
	private Button left_btn;
	private TextView topTitle_tv;
	// 中间内容
	private EditText phone_et;
	private EditText passworld_et;
	private EditText code_et;
	private TextView login;
	private CheckBox checkBox;
	private LinearLayout layout,lodinlayout;
	private Button code_btn;
	private Intent mIntent;
	private String topTitle;
	private String mManual;
	// 提交用的数据
	private String phone;
	private String password;
	private String code;
	// 网络请求管理类
	private LizardReqManageTask manageTask;
	/**
	 * Countdown length in seconds; case 1005 multiplies it by 1000, so 60 gives a 60000 ms timer.
	 */
	private int totalAmount = 60;
	/**
	 * A new timer is built on every successful code request, not reused.
	 */
	private TimeCount timingTime;
	/**
	 * Set in oncreate; the handler's case 100 reads and writes the stored user profile through it.
	 */
	private UserInformSP sp;
	/**
	 * Created on the activity's thread, so handleMessage runs there and may touch views, while
	 * request callbacks only post message codes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent when the device is offline or a response is not valid.
			case 106: // 提示网络请求错误
				Toast.makeText(FoundPassworldActivity.this,getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
				break;
				
			case 1000: // 格式错误

				Toast.makeText(FoundPassworldActivity.this,getResources().getString(R.string.login_phone_error), Toast.LENGTH_SHORT).show();
				break;
			case 1001: // 为空

				Toast.makeText(FoundPassworldActivity.this,getResources().getString(R.string.login_phone_empty), Toast.LENGTH_SHORT).show();
				break;
			case 1002:// 密码为空
				Toast.makeText(FoundPassworldActivity.this,getResources().getString(R.string.login_passworld_empty), Toast.LENGTH_SHORT).show();
				break;
			case 1003: // 密码格式错误

				Toast.makeText(FoundPassworldActivity.this,getResources().getString(R.string.login_passworld_error), Toast.LENGTH_SHORT).show();
				break;
			case 1004:// 验证码为空
				dismissProgressDialog();
				Toast.makeText(FoundPassworldActivity.this,getResources().getString(R.string.regist_code_empty), Toast.LENGTH_SHORT).show();
				break;
			case 1005:// 获取验证码网络请求成功
				dismissProgressDialog();
				// With 60000 ms total and a 1000 ms interval, onTick fires about once a second;
				// the TimeCount constructor already disables code_btn.
				timingTime = new TimeCount(totalAmount * 1000, 1000);
				timingTime.start();
				break;
			case 1006:// 请求失败
				dismissProgressDialog();
				// The info text is parsed as an integer: 1 and 2 pick a resource message, 3 shows
				// a banned-account toast, and any other number shows nothing.
				String result = (String) msg.obj;
				Log.i(TAG, result);
				switch (Integer.parseInt(result)) {
				case 1:
					Toast.makeText(FoundPassworldActivity.this,getResources().getString(R.string.found_phone_userless), Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(FoundPassworldActivity.this,getResources().getString(R.string.found_get_code_fail), Toast.LENGTH_SHORT).show();
					break;
					
				case 3:
					Toast.makeText(FoundPassworldActivity.this,"此账号已被封", Toast.LENGTH_SHORT).show();
					
				default:
					break;
				}
				break;

			// The outcome depends on where the screen was opened from; whichever branch runs,
			// finish at the end closes this screen.
			case 100:// 修改密码成功
				dismissProgressDialog();
				// Relies on init having read "MPARENT" first; the account-safety path marks the
				// password as changed and leaves through the application's jumpActivity.
				if (topTitle.equals("ACCOUNTSAFE")) {
					sp.setIsChangePassWorld(true);
					Toast.makeText(FoundPassworldActivity.this,getResources().getString(R.string.found_updata_passworld_success),Toast.LENGTH_SHORT).show();
					LizardApplicaction.getInstance().jumpActivity(FoundPassworldActivity.this);
				} else if (topTitle.equals("LOGIN")
						|| topTitle.equals("MANUAL")) {
					Toast.makeText(FoundPassworldActivity.this,getResources().getString(R.string.found_passworld_success),Toast.LENGTH_SHORT).show();
					JSONObject jsonObject = (JSONObject) msg.obj;
					try {
						if (!jsonObject.isNull("userBean")) {
							JSONObject user = jsonObject.getJSONObject("userBean");
							// Local user data is wiped only when the stored phone matches the
							// returned uname, and this happens before the new fields are written.
							if (sp.getPhone() != null) {// 本地手机号与返回的一致时，先清除本地用户数据
								if (sp.getPhone().equals(user.getString("uname"))) {
									sp.userClean();
								}
							}
							// Province and city are joined with no separator, so "A" and "B" are
							// stored as "AB".
							String mAddress = user.getString("permanentProvince") + user.getString("permanentCity");
							sp.setAddress(mAddress);
							sp.setAge(user.getString("ageGroup"));
							sp.setIsChangePassWorld(false);
							sp.setIsFirstOrder(user.getInt("firstOrderFlag"));
							sp.setIsUserMoney(user.getDouble("umoney"));
							// 用户的优惠券
							String mCode = user.getString("usedCouponCode");
							// An empty used-coupon code means no promo code has been used; any
							// other text sets the flag to true.
							if (TextUtils.isEmpty(mCode)) {
								sp.setIsUserPromoCode(false);
							} else {
								sp.setIsUserPromoCode(true);
							}
							sp.setName(user.getString("nickName"));
							sp.setPassworld(user.getString("upass"));
							sp.setPhone(user.getString("uname"));
							sp.setPhoto(user.getString("upic"));
							sp.setPromoCode(user.getString("couponCode"));
							sp.setSignature(user.getString("signature"));
							sp.setUserSex(String.valueOf(user.getInt("usex")));
							// The token comes from the outer response object, not from userBean.
							sp.setUserToken(jsonObject.getString("token"));
							sp.setIsLogin(true);
						} else {
							sp.setIsLogin(false);
						}
						Intent intent = new Intent(FoundPassworldActivity.this,HomeActivity.class);
						startActivity(intent);// 进入主页
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				FoundPassworldActivity.this.finish();
				break;
			// The modify request failed: 1 is a wrong code, 2 is an expired code and also shows
			// the show_failget_code layout, and 3 is a failed change.
			case 101:
				dismissProgressDialog();
				String mResult = (String) msg.obj;
				Log.i(TAG, mResult);
				switch (Integer.parseInt(mResult)) {
				case 1:

					Toast.makeText(FoundPassworldActivity.this,getResources().getString(R.string.found_code_error),Toast.LENGTH_SHORT).show();
					break;
				case 2:

					layout.setVisibility(View.VISIBLE);
					Toast.makeText(FoundPassworldActivity.this,getResources().getString(R.string.found_code_outtime),Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(FoundPassworldActivity.this,getResources().getString(R.string.found_change_fail),Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			// 1013 sets the active background, while 1014 sets the normal background and also
			// resets the label colour to gray.
			case 1013:// 输入框不为空
				lodinlayout.setBackgroundResource(R.drawable.regist_after_bg);
				break;
			case 1014:// 输入框为空
				lodinlayout.setBackgroundResource(R.drawable.login_btn_normal);
				login.setTextColor(getResources().getColor(R.color.lizard_gray));
				break;
			// For invalid responses this is posted just before 106, so the dialog closes before
			// the network error toast appears.
			case 1019:// progressDialog销毁
				dismissProgressDialog();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void oncreate(Bundle savedInstanceState) {// 初始化
		setContentView(R.layout.activity_foundpassworld);
		LizardApplicaction.getInstance().addList(this);// 管理Activity
		sp = UserInformSP.getIntance();
	}

	@Override
	public void init() {// 获取核心数据
		manageTask = new LizardReqManageTask(this);
		mIntent = getIntent();
		if (mIntent != null) {
			topTitle = mIntent.getStringExtra("MPARENT");
			if(topTitle.equals("MANUAL")||topTitle.equals("LOGIN")){
				mManual = mIntent.getStringExtra("PHONE");
			}
		}
	}

	@Override
	public void findViewById() {
		left_btn = (Button) findViewById(R.id.found_left);
		code_btn = (Button) findViewById(R.id.found_code_btn);
		phone_et = (EditText) findViewById(R.id.found_phone);
		passworld_et = (EditText) findViewById(R.id.found_passworld);
		code_et = (EditText) findViewById(R.id.found_code_et);
		login = (TextView) findViewById(R.id.found_login);
		checkBox = (CheckBox) findViewById(R.id.found_passworld_checkbox);
		layout = (LinearLayout) findViewById(R.id.show_failget_code);
		lodinlayout = (LinearLayout) findViewById(R.id.login_btn_bg);
		topTitle_tv = (TextView) findViewById(R.id.found_title);
		
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(FoundPassworldActivity.this);
	}
	
	@Override
	public void viewListener() {// 监听
		left_btn.setOnClickListener(this);
		login.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(this);
		code_et.setOnClickListener(this);
		passworld_et.setOnClickListener(this);
		code_btn.setOnClickListener(this);

		phone_et.addTextChangedListener(new TextWatcher() {

			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {// 监听手机号的内容是否为空

				// An empty phone posts 1014, and only all three fields being non-empty posts 1013;
				// for example, a typed phone with an empty code posts nothing and leaves the
				// background as it was.
				if (TextUtils.isEmpty(phone_et.getText().toString())) {
					mHandler.sendMessage(mHandler
							.obtainMessage(1014));
				} else if (!TextUtils.isEmpty(passworld_et.getText().toString())&&!TextUtils.isEmpty(code_et.getText().toString())){

					mHandler.sendMessage(mHandler
							.obtainMessage(1013));
				}

			}
		});

		passworld_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {// 监听密码输入框中的内容
				// Before each edit the input type is set again from the check box, so typed text
				// follows the current show/hide choice.
				if (checkBox.isChecked()) {
					passworld_et.setInputType(0x90);
				} else {
					passworld_et.setInputType(0x81);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (TextUtils.isEmpty(passworld_et.getText().toString())) {
					mHandler.sendMessage(mHandler
							.obtainMessage(1014));
				} else if (!TextUtils.isEmpty(phone_et.getText().toString())&&!TextUtils.isEmpty(code_et.getText().toString())) {

					mHandler.sendMessage(mHandler
							.obtainMessage(1013));
				}
			}
		});

		code_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (TextUtils.isEmpty(code_et.getText().toString())) {
					mHandler.sendMessage(mHandler
							.obtainMessage(1014));
				} else if (!TextUtils.isEmpty(phone_et.getText().toString())&&!TextUtils.isEmpty(passworld_et.getText().toString())) {

					mHandler.sendMessage(mHandler.obtainMessage(1013));

				}
			}
		});
	}

	@Override
	public void initViewData() {// 细节问题处理
		// "ACCOUNTSAFE" fills and locks the stored phone, "LOGIN" fills and locks the passed
		// phone, and "MANUAL" fills it but leaves it editable.
		if(topTitle != null){
			if(topTitle.equals("ACCOUNTSAFE")){//从用户中心的账号安全页面跳转过来，展示用户手机号
				//获取用户的信息
				String m_phone = UserInformSP.getIntance().getPhone();
				if(m_phone!=null&&!m_phone.equals("")){
					phone_et.setText(m_phone);
					phone_et.setEnabled(false);
					phone_et.setFocusable(false);
				}
				topTitle_tv.setText(getResources().getString(R.string.passworldupdate_top_title_tv));
			}else if(topTitle.equals("LOGIN")){

				topTitle_tv.setText(getResources().getString(R.string.found_top_title));
				phone_et.setFocusable(false);
				phone_et.setEnabled(false);
				phone_et.setText(mManual);
				
			}else if(topTitle.equals("MANUAL")){
				topTitle_tv.setText(getResources().getString(R.string.found_top_title));
				phone_et.setText(mManual);
				// Needs the "PHONE" extra to be present; an 11-character number puts the caret at
				// index 11, after the last digit.
				int mLenght = mManual.length();
				phone_et.setSelection(mLenght);
			
			}
		}
	}

	@Override
	public boolean onBackKeyDown() {// 物理返回键
		finish();
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.found_left:
			finish();
			break;
		case R.id.found_login:// 提交修改密码
			// Fields are checked in this order: phone empty, phone format, code empty, password
			// empty, password format. The first failure posts its message and returns, so each
			// click shows one toast at most.
			phone = phone_et.getText().toString().trim();
			password = passworld_et.getText().toString().trim();
			code = code_et.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				mHandler.sendMessage(mHandler
						.obtainMessage(1001));
				return;
			}else if (!Utils.isMobileNO(phone)) {
				mHandler.sendMessage(mHandler
						.obtainMessage(1000));
				return;
			} else if(TextUtils.isEmpty(code)){
				mHandler.sendMessage(mHandler
						.obtainMessage(1004));
				return;
				
			} else if (TextUtils.isEmpty(password)) {
				mHandler.sendMessage(mHandler.obtainMessage(1002));
				return;

			} else if (!Utils.password(password)) {
				mHandler.sendMessage(mHandler.obtainMessage(1003));
				return;
			}
			// Submits the password change with the trimmed values.
			LoginActivityTask(phone,password,code);
			break;
		case R.id.found_code_btn:
			code = code_btn.getText().toString().trim();
			// Unlike the submit path, the phone is not trimmed here before validation.
			phone = phone_et.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				mHandler.sendMessage(mHandler.obtainMessage(1001));
				return;
			} else if (!Utils.isMobileNO(phone)) {
				mHandler.sendMessage(mHandler.obtainMessage(1000));
				return;
			}
			// The network check runs before showProgressDialog, so no dialog is shown when
			// offline.
			if (!TANetWorkUtil.isNetworkConnected(FoundPassworldActivity.this)) {//网络未开启
				mHandler.sendMessage(mHandler.obtainMessage(106));
				return;
			}
			showProgressDialog();
			Map<String,String> map = new HashMap<String, String>();
			map.put("phone", phone);
			// Success posts 1005, which starts the countdown; a server rejection posts 1006 with
			// its info code; an invalid response posts 1019 and then 106.
			manageTask.startGetTask("yidaojia-app/user/modifyUpassCheckPhone", map, new ILizardReqListener() {
				
				@Override
				public void onComplete(LizardResponse response, Exception e) {
					if(response.isValid()){
						if(response.isOKCode()){
							mHandler.sendMessage(mHandler.obtainMessage(1005, response.getmObjCon()));
						}else{
							mHandler.sendMessage(mHandler.obtainMessage(1006, response.getInfo()));
						}
					}else{
						mHandler.sendMessage(mHandler.obtainMessage(1019));
						mHandler.sendMessage(mHandler.obtainMessage(106));
					}
				}
			},false,false);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends phone, pwd and sms to the modify endpoint and reports back through message 100 on
	 * success or 101 with the info code on a server rejection.
	 */
	private void LoginActivityTask(String phonenumber,String password,String code) {
		// 修改密码网络任务
		showProgressDialog();
		Map<String,String> params = new HashMap<String, String>();
		params.put("phone", phonenumber);
		params.put("pwd", password);
		params.put("sms", code);
		manageTask.startGetTask("yidaojia-app/user/modifyUpass", params, new ILizardReqListener() {
    
			@Override
			public void onComplete(LizardResponse response, Exception e) {
				// The exception argument is ignored; only the response's validity and code decide
				// which message is sent.
				if(response.isValid()){
					if(response.isOKCode()){
						mHandler.sendMessage(mHandler.obtainMessage(100, response.getmObjCon()));
					}else{
						mHandler.sendMessage(mHandler.obtainMessage(101, response.getInfo()));
					}
				}else{
					mHandler.sendMessage(mHandler.obtainMessage(1019));
					mHandler.sendMessage(mHandler.obtainMessage(106));
				}
			}
		}, false, false);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean state) {
		// 密码隐藏
		String mPassworld = passworld_et.getText().toString();
		int mLength = mPassworld.length();
		if (mLength > 0) {
			if (state) {

				passworld_et.setInputType(0x90);
			} else {
				passworld_et.setInputType(0x81);
			}
			passworld_et.setSelection(mLength);
		}
	}

	/**
	 * Inner class so it can reach code_btn; the button is disabled as soon as the timer is built
	 * and enabled again only in onFinish.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 构造方法，参数依次为总时长,和计时的时间间隔
			code_btn.setClickable(false);
		}

		@Override
		public void onFinish() {// 计时结束时调用
			code_btn.setText("重新获取验证码");
			code_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, so 59500 ms left shows "剩余时间:59s".
			code_btn.setText("剩余时间:" + millisUntilFinished / 1000 + "s");

		}
	}
}
