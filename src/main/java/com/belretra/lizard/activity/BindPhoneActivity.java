/*
 * Binds a phone number to the current account by way of an SMS code, and on success stores the
 * returned user profile locally and hands a result back to the caller. The base activity's hooks
 * set up the screen: oncreate, init, findViewById, viewListener and initViewData. Clicks start
 * POST requests through manageTask, and each request callback reports to mHandler with a numbered
 * message, so all view changes happen in handleMessage. A successful bind (message 1007) rewrites
 * the shared UserInformSP fields, starts a car-model fetch, sets result code 2 and finishes.
 * TimeCount keeps the get-code button disabled for 60 seconds after each request.
 */
package com.belretra.lizard.activity;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.belretra.lizard.task.LizardGetCarInformTask;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends LizardBaseActivity implements View.OnClickListener {

	private Button left_btn, right_btn;
	private TextView textView,bind_sure_tv;
	private TextView video_btn;
	private EditText phone_et, code_et;
	private Button getcode_btn;
	private LinearLayout layout;
	private static final String TAG = BindPhoneActivity.class.getName();
	/**
	 * Replaced by a new TimeCount on every get-code click; creating one disables the button at
	 * once.
	 */
	private TimeCount timingTime;
	/**
	 * Countdown length in seconds, turned into milliseconds at the click site: 60 gives 60000 ms,
	 * with a tick every 1000 ms.
	 */
	private int totalAmount = 60;
	private String phoneNumber, codeNumber;// 手机号
	private LizardReqManageTask manageTask;
	private Intent m_intent;
	/**
	 * Null when the starting intent carries no "MTYPE" extra.
	 */
	private String m_parent;
	/**
	 * Request code used when opening LoginActivity for a result.
	 */
	private static final int request = 0;
	/**
	 * Result code that a successful bind hands back through setResult.
	 */
	private static final int result = 2;
	private UserInformSP sp;

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bindphone);
		// Adds this activity to the application instance's list.
		LizardApplicaction.getInstance().addList(this);
		sp = UserInformSP.getIntance();
	}

	@Override
	public void init() {
		manageTask = new LizardReqManageTask(this);
		m_intent = getIntent();
		if (m_intent != null) {
			m_parent = m_intent.getStringExtra("MTYPE");
		}

	}

	@Override
	public void findViewById() {
		left_btn = (Button) findViewById(R.id.bindphone_left);
		right_btn = (Button) findViewById(R.id.bindphone_right);
		textView = (TextView) findViewById(R.id.bindphone_title);
		phone_et = (EditText) findViewById(R.id.login_phonenumber_ET);
		code_et= (EditText) findViewById(R.id.login_passworld_ET);
		bind_sure_tv= (TextView) findViewById(R.id.login_login_btn);
		getcode_btn = (Button) findViewById(R.id.login_passworld_ib);
		layout = (LinearLayout) findViewById(R.id.show_failget_code);

		video_btn = (TextView) findViewById(R.id.regist_voice_code);
	}

	@Override
	public void viewListener() {
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		bind_sure_tv.setOnClickListener(this);
		getcode_btn.setOnClickListener(this);
		video_btn.setOnClickListener(this);
		phone_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The two watchers together give the confirm view its active background as soon as
				// either field has text. It returns to normal only when both are empty. If the
				// phone field is emptied while the code field still has text, no message is sent
				// and the background stays as it was.
				if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
					if (TextUtils.isEmpty(code_et.getText().toString().trim())) {
						mHandler.sendMessage(mHandler.obtainMessage(1020));
					}
				}else{
					mHandler.sendMessage(mHandler.obtainMessage(1011));
				}
			}
		});
		
		code_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(code_et.getText().toString().trim())) {
					if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
						mHandler.sendMessage(mHandler.obtainMessage(1020));
					}
				}else{
					mHandler.sendMessage(mHandler.obtainMessage(1011));
				}
				
			}
		});
	}

	@Override
	public void initViewData() {
		textView.setText(getResources().getString(R.string.bindphoto_top_title));

	}

	@Override
	public boolean onBackKeyDown() {
		// Back simply closes the screen; no result is set, so a caller waiting for one sees no
		// result code 2.
		finish();
		return false;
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
		// The keyboard is hidden only if some view holds focus; otherwise there is no window token
		// to pass.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = getWindow().getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0); // 隐藏软键盘
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_passworld_ib:
			// The countdown starts here whatever getCodeHttp decides, so a number rejected locally
			// still locks the button for the full period.
			layout.setVisibility(View.VISIBLE);
			getCodeHttp();
			timingTime = new TimeCount(totalAmount * 1000, 1000);
			timingTime.start();
			break;
		case R.id.login_login_btn:
			// The code is captured at click time; verificationCode reads this field rather than
			// the EditText.
			codeNumber = code_et.getText().toString().trim();
			verificationCode();
			break;

		case R.id.regist_voice_code:
			Log.i(TAG, "语音验证码");
			break;
		case R.id.bindphone_left:
			finish();
			break;
		case R.id.bindphone_right:
			// The "BINDPHONE" extra is read by LoginActivity; its result comes back with request
			// code 0.
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("M_PARENT", "BINDPHONE");
            startActivityForResult(intent,request);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCodeHttp() {
		// The number is re-read at every request, so edits made after an earlier send are picked
		// up.
		phoneNumber = phone_et.getText().toString().trim();
		if (!Utils.isMobileNO(phoneNumber)) {
			mHandler.sendMessage(mHandler.obtainMessage(1000));
		} else if (TextUtils.isEmpty(phoneNumber) && phoneNumber.equals(" ")) {
			mHandler.sendMessage(mHandler.obtainMessage(1001));
		} else if (!TANetWorkUtil.isNetworkConnected(this)) {
			mHandler.sendMessage(mHandler.obtainMessage(106));
		} else {
			showProgressDialog();
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", phoneNumber);
			// Valid OK responses go to 1005 and valid non-OK responses to 1006 with the info
			// string. Invalid responses go to 1019. Each of these cases dismisses the progress
			// dialog shown just above.
			manageTask.startPostTask("yidaojia-app/user/bindPhoneSendSms", map, new ILizardReqListener() {
				@Override
				public void onComplete(LizardResponse response, Exception e) {
					if (response.isValid()) {
						if (response.isOKCode()) {
							mHandler.sendMessage(mHandler.obtainMessage(1005, response.getmObjCon()));
						} else {
							mHandler.sendMessage(mHandler.obtainMessage(1006, response.getInfo()));
						}
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(1019));
					}
				}
			}, false, false);
		}
	}

	/**
	 * 验证码匹配
	 */
	private void verificationCode() {
		// Checks run in order: empty code (1004), then phone format (1000), then code length. A
		// code such as "12345" passes the first checks but is rejected here for not having exactly
		// 4 characters.
		if (TextUtils.isEmpty(codeNumber)) {
			mHandler.sendMessage(mHandler.obtainMessage(1004));
		} else {
			phoneNumber = phone_et.getText().toString().trim();
			if (!Utils.isMobileNO(phoneNumber)) {// 输入手机号有误
				mHandler.sendMessage(mHandler.obtainMessage(1000));
			} else if (TextUtils.isEmpty(phoneNumber)) {// 手机号码为空
				mHandler.sendMessage(mHandler.obtainMessage(1001));
			} else if (codeNumber.length() != 4) {
				Toast.makeText(this, "请输入有效验证码", Toast.LENGTH_SHORT).show();
			} else {
				showProgressDialog();
				Map<String, String> map = new HashMap<String, String>();
				map.put("sms", codeNumber);
				map.put("phone", phoneNumber);
				// The device marker is always "3"; the channel id is added only when one has been
				// stored.
				map.put("lastLoginDevice", "3");
				String mChinnelId =  UserInformSP.getIntance().getUserChinnalId();
				if (!TextUtils.isEmpty(mChinnelId)) {
					map.put("lastLoginChannelId", mChinnelId);
				}
				manageTask.startPostTask("yidaojia-app/user/bindPhone", map, new ILizardReqListener() {
					@Override
					public void onComplete(LizardResponse response, Exception e) {
						if (response.isValid()) {
							if (response.isOKCode()) {
								mHandler.sendMessage(mHandler.obtainMessage(1007, response.getmObjCon()));
							} else {
								// A non-OK response whose info is "1" takes the same success path
								// as an OK code. Any other info goes to 1008, where it is parsed
								// as an integer.
								if (response.getInfo().equals("1")) {
									mHandler.sendMessage(mHandler.obtainMessage(1007, response.getmObjCon()));
								}else{
									mHandler.sendMessage(mHandler.obtainMessage(1008, response.getInfo()));
								}
							}
						} else {
							mHandler.sendMessage(mHandler.obtainMessage(1019));
						}
					}
				}, false, false);
			}
		}
	}

	/**
	 * 注册成功
	 */
	private void registSuccess() {
		// Sends a generated password and the phone number last read into phoneNumber. OK replies
		// post 1009 and other valid replies post 1010. An invalid response posts nothing.
		String password = Utils.getRandomString();
		if (TextUtils.isEmpty(password)) {
			mHandler.sendMessage(mHandler.obtainMessage(1004));
		} else if (!Utils.password(password)) {
			mHandler.sendMessage(mHandler.obtainMessage(1003));
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("pwd", password);
			map.put("phone", phoneNumber);
			manageTask.startGetTask("yidaojia-app/user/regist/regist", map, new ILizardReqListener() {
				@Override
				public void onComplete(LizardResponse response, Exception e) {
					if (response.isValid()) {
						if (response.isOKCode()) {
							mHandler.sendMessage(mHandler.obtainMessage(1009, response.getmObjCon()));
						} else {
							mHandler.sendMessage(mHandler.obtainMessage(1010, response.getmObjCon()));
						}
					}
				}
			}, false, false);
		}
	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity.
	 * Requests and watchers send here by number instead of touching views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			/** 验证码获取正常 */
			case 1005:
				dismissProgressDialog();
				break;
			/** 验证码获取异常 */
			case 1006:
				dismissProgressDialog();
				String content = (String) msg.obj;
				// Only info value 1 produces a message; any other number is dismissed silently.
				switch (Integer.parseInt(content)) {
				case 1:
					Toast.makeText(BindPhoneActivity.this, getResources().getString(R.string.regist_get_code_error), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			/** 输入手机号码有误 */
			case 1000:
				Toast.makeText(BindPhoneActivity.this, getResources().getString(R.string.login_phone_error), Toast.LENGTH_SHORT).show();
				break;
			/** 手机号码为空 */
			case 1001:
				Toast.makeText(BindPhoneActivity.this, getResources().getString(R.string.login_phone_empty), Toast.LENGTH_SHORT).show();
				break;
			/** 验证码为空 */
			case 1004:
				Toast.makeText(BindPhoneActivity.this, getResources().getString(R.string.regist_code_empty), Toast.LENGTH_SHORT).show();
				break;
			case 1019:
				dismissProgressDialog();
				break;
			/** 绑定成功 */
			case 1007:
				dismissProgressDialog();
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					// With no userBean the login flag is cleared, but the code below still runs
					// and the screen still finishes with result 2.
					if (!jsonObject.isNull("userBean")) {
						JSONObject user = jsonObject.getJSONObject("userBean");
						// When the stored phone equals the returned "uname", the old data is
						// cleared first and then every field below is written again.
						if (sp.getPhone()!=null) {
							if (sp.getPhone().equals(user.getString("uname"))) {
								sp.userClean();
							}
						}
						// Province and city are joined with no separator: "A" and "B" give "AB".
						String mAddress = user.getString("permanentProvince");
						mAddress += (user.getString("permanentCity"));

						sp.setAddress(mAddress);
						sp.setAge(user.getString("ageGroup"));
						sp.setIsChangePassWorld(false);
						sp.setIsFirstOrder(user.getInt("firstOrderFlag"));
						sp.setIsUserMoney(user.getDouble("umoney"));
						String userCoupon = user.getString("usedCouponCode");
						// The promo flag is true only when "usedCouponCode" is non-empty.
						if (TextUtils.isEmpty(userCoupon)) {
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
						// The numeric sex code is stored as text, so 1 becomes "1".
						sp.setUserSex(String.valueOf(user.getInt("usex")));
						sp.setUserToken(jsonObject.getString("token"));
						sp.setIsLogin(true);
					}else{
						sp.setIsLogin(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Utils.bindOrUnBindBaiDuChannelId(BindPhoneActivity.this, "0");
				String mUrl = "https://ws.carwash.example:8080/yidaojia-app/user/carModel/getAllCarModelAndSeries";
				// Car models are fetched in the background and the screen does not wait for them.
				new LizardGetCarInformTask().execute(mUrl);
				Intent intent = new Intent(BindPhoneActivity.this, WashCarActivity.class);
				intent.putExtra("PHONENUMBER", phoneNumber);
				// Only the extras of this intent reach the caller as result data, with
				// "PHONENUMBER" holding the bound number.
				setResult(result, intent);
				finish();
				break;
			/** 验证失败(匹配验证码) */
			case 1008:
				dismissProgressDialog();
				String msgContent = (String) msg.obj;
				// 2, 3 and 4 each map to their own toast; other values show nothing.
				switch (Integer.parseInt(msgContent)) {
				case 2:
					Toast.makeText(BindPhoneActivity.this, getResources().getString(R.string.regist_verificationCode_outtime), Toast.LENGTH_SHORT)
							.show();
					break;
				case 3:
					Toast.makeText(BindPhoneActivity.this, getResources().getString(R.string.regist_verificationCode_fail), Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(BindPhoneActivity.this, "此账号已被封", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			/** 注册失败 */
			case 1010:
				dismissProgressDialog();
				break;
			case 1011:
				// 1011 and 1020 only swap the confirm view's background; they do not enable or
				// disable it.
				bind_sure_tv.setBackgroundResource(R.drawable.regist_after_bg);
				break;
			case 1020:
				bind_sure_tv.setBackgroundResource(R.drawable.login_btn_normal);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 定义一个倒计时的内部类
	 */

	class TimeCount extends CountDownTimer {
		/**
		 * The button is made unclickable when the timer is built, even before start is called.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			getcode_btn.setClickable(false);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the button so a new code can be requested.
			getcode_btn.setText("重新获取验证码");
			getcode_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division drops the remainder: 59500 ms shows "59s".
			getcode_btn.setText("剩余时间:" + millisUntilFinished / 1000 + "s");
		}
	}

}
