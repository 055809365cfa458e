/*
 * Drives a three-step phone registration screen: check the number and request an SMS code, verify
 * the code, then set a password and log the new user in. Each step sends a GET request through
 * LizardReqManageTask, and the listener posts the outcome as a Message to mHandler, so every view
 * change happens in handleMessage. The number entered in step one is kept in phoneNumber and sent
 * again with the code and with the password. A Timer ticks once a second to run the resend
 * countdown, and a successful registration writes the returned profile into UserInformSP before
 * opening HomeActivity.
 */
package com.belretra.lizard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.common.ConfigOptions;
import com.belretra.lizard.db.MessageExternalDBHelper;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardGetCarInformTask;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.LizardAlertDialog;
import com.belretra.lizard.view.OrderPartyAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 文件描述：注册界面
 * 功能说明：验证电话号码是否注册？用户注册
 */
public class RegistActivity extends LizardBaseActivity implements View.OnClickListener {

	// 手机号码
	private EditText phone_et;
	// 验证码
	private EditText code_et;
	// 密码
	private EditText password_et;
	// 验证手机号码
	private RadioButton phone_btn;
	// 获取验证码
	private RadioButton code_btn;
	// 设置密码
	private RadioButton password_btn;
	// 手机号码
	private LinearLayout regist_one;
	// 验证码
	private LinearLayout regist_two;
	// 设置密码
	private LinearLayout regist_three;
	// 下一步按钮
	private TextView next_btn;
	// 完成按钮
	private TextView sure_btn;
	// 上面左边按钮
	private Button left_btn;
	// 上面右边按钮
	private Button right_btn;
	// 获取验证码按钮
	private TextView getcode_btn;
	// 获取验证码背景
	private LinearLayout getcode_bg;
	// 下一步背景
	private LinearLayout next_bg;
	// 完成背景
	private LinearLayout sure_bg;
	// 用户协议
	private TextView agreement_tv;
	// 输入的手机号码
	private String phoneNumber = null;
	// 动态加判断延时
	private final int UPDATE_INTERVAL = 1 * 1000;
	/**
	 * Created fresh by authTime on each call; stopped either when the countdown runs out or when a
	 * code request fails in the retry branch of GET_CODE_FAIL.
	 */
	private Timer timer;
	private TimerTask task;
	// 计时
	private int totalAmount = 60;
	// 自减常数
	private final int OFFSET = 1;
	// 第一步
	private boolean mOne = false;
	// 第二步
	private boolean mTwo = false;
	// 第三步
	private boolean mThree = false;
	// 接受计时器
	private TextView codetime_tv;
	//接收前页面数据的意图
	private Intent mIntent;
	//传过来的电话号码
	private String mPhone;
	
	/**
	 * Lifecycle hook of LizardBaseActivity: it sets the layout, adds this page to the
	 * application's activity list so it can be finished from elsewhere, and fetches the
	 * UserInformSP instance that parsingJsonData writes to.
	 */
	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_regist);
		//将本页面添加到集合中，让顶层activity调用
		LizardApplicaction.getInstance().addList(this);
		// 获取SP
		sp = UserInformSP.getIntance();
	}

	/**
	 * 功能：跳转到首页
	 */
	private void startHomeActiuvity() {
		// 结束之前的HAOMEACTIVITY
		LizardApplicaction.getInstance().finishActivity(
				HomeActivity.class);
		// 跳转
		Intent intent = new Intent(this, HomeActivity.class);
		// HomeActivity is finished through the application's activity list first, so only the new
		// instance started here remains; finish() then takes this page off the stack.
		startActivity(intent);
		finish();
	}

    /**
     * 功能：JSONO解析
     * 参数：JsonObject 解析对象
     */
	protected void parsingJsonData(JSONObject jsonObject) {

		// Any key missing from the data object throws JSONException at that point. Fields already
		// written stay written and the login flag is not set to true, because setIsLogin(true)
		// comes after every read.
		try {
			// A missing or null "data" key marks the user as logged out and writes nothing else.
			if (!jsonObject.isNull("data")) {
				JSONObject object = jsonObject.getJSONObject("data");
				// 写入本地
				if (sp.getPhone() != null && sp.getPhone().equals(object.getString("uname"))) {
					// When the stored phone matches the account being written, the old user data
					// is cleared before the new values go in.
					sp.userClean();
				}
				
				// 写入地址
				String address = object.getString("permanentProvince");
				// Province and city are joined with no separator, so "A" and "B" are stored as
				// "AB".
				address += object.getString("permanentCity");
				sp.setAddress(address);
				// 写入年龄
				sp.setAge(object.getString("ageGroup"));
				// 密码
				sp.setIsChangePassWorld(false);
				// 是否为第一次下单
				sp.setIsFirstOrder(object.getInt("firstOrderFlag"));
				// 是否为金币
				sp.setIsUserMoney(object.getDouble("umoney"));
				// 是否使用过邀请码
				String codes = object.getString("usedCouponCode");
				// An empty coupon code string means no promo code has been used, so the flag is
				// false.
				if (TextUtils.isEmpty(codes)) {
					sp.setIsUserPromoCode(false);
				} else {
					sp.setIsUserPromoCode(true);
				}
				
				// 写入昵称
				sp.setName(object.getString("nickName"));
				// 写入密码
				sp.setPassworld(object.getString("upass"));
				// 写入电话号码
				sp.setPhone(object.getString("uname"));
				// 写入头像地址
				sp.setPhoto(object.getString("upic"));
				// 邀请码
				sp.setPromoCode(object.getString("couponCode"));
				// 签名
				sp.setSignature(object.getString("signature"));
				// 写入性别
				sp.setUserSex(object.getInt("usex") + "");
				// 写入数据到本地
				sp.setUserToken(jsonObject.getString("token"));
				// 登录状态
				sp.setIsLogin(true);
				// 存储消息数据库
				ConfigOptions.getInstance().saveMessageDbName(this,
						sp.getPhone() + getString(R.string.External_DbName));
				// 查询用户的消息列表
				new Thread(new Runnable() {
					// Builds the message database for this phone on a background thread.
					// sp.getPhone() already holds the new "uname" because setPhone ran above.
					@Override
					public void run() {
						// 启动查询数据库,
						MessageExternalDBHelper eHelper = new MessageExternalDBHelper();
						eHelper.initDBManager(RegistActivity.this,sp.getPhone());
					}
				}).start();
			} else {
				// The login flag is cleared when the response has no user data.
				sp.setIsLogin(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    /**
     * 功能：初始化ManageTask
     */
	@Override
	public void init() {
		// 初始化Task
		manageTask = new LizardReqManageTask(this);
		//初始化意图 接受前页面传过来的数据跳转页面
		mIntent = getIntent();
		// mPhone remains null when the caller passed no "PHONE" extra. initViewData reads it, so
		// init has to run before initViewData.
		if(mIntent!=null){
			mPhone = mIntent.getStringExtra("PHONE");
		}
	}

    /**
     * 功能：找到XML对应的控件
     */
	@Override
	public void findViewById() {
		// 第一步
		regist_one = (LinearLayout) findViewById(R.id.regist_one);
		// 第二部
		regist_two = (LinearLayout) findViewById(R.id.regist_two);
		// 第三不
		regist_three = (LinearLayout) findViewById(R.id.regist_three);
		// 步骤电话
		phone_btn = (RadioButton) findViewById(R.id.regist_title_phone);
		// 步骤验证码
		code_btn = (RadioButton) findViewById(R.id.regist_title_code);
		// 步骤密码
		password_btn = (RadioButton) findViewById(R.id.regist_title_password);
		// 输入的电话号码
		phone_et = (EditText) findViewById(R.id.regist_input_phone);
		// 输入的验证码
		code_et = (EditText) findViewById(R.id.regist_input_code);
		// 输入的密码
		password_et = (EditText) findViewById(R.id.regist_input_password);
		// 下一步按钮
		next_btn = (TextView) findViewById(R.id.regist_next_btn);
		// 完成按钮
		sure_btn = (TextView) findViewById(R.id.regist_success_btn);
		// 上部左边按钮
		left_btn = (Button) findViewById(R.id.top_stytle_left);
		// 上部右边按钮
		right_btn = (Button) findViewById(R.id.top_stytle_right);
		//屏蔽右键
		right_btn.setVisibility(View.GONE);
		// 获取验证码按钮
		getcode_btn = (TextView) findViewById(R.id.regist_getcode_btn);
		// 获取验证码背景
		getcode_bg = (LinearLayout) findViewById(R.id.regist_getcode_bg);
		// 下一步背景
		next_bg = (LinearLayout) findViewById(R.id.regist_next_bg);
		// 完成背景
		sure_bg = (LinearLayout) findViewById(R.id.regist_sure_bg);
		// 用户协议
		agreement_tv = (TextView) findViewById(R.id.regist_agreement);
		// 显示验证码时间
		codetime_tv = (TextView) findViewById(R.id.regist_code_time);
	}

    /**
     * 功能：事件监听器
     */
	@Override
	public void viewListener() {
		// 下一步按钮
		next_btn.setOnClickListener(this);
		// 完成按钮
		sure_btn.setOnClickListener(this);
		// 左边按钮
		left_btn.setOnClickListener(this);
		// 右边按钮
		right_btn.setOnClickListener(this);
		// 获取验证码按钮
		getcode_btn.setOnClickListener(this);
		// 进入用户协议页面
		agreement_tv.setOnClickListener(this);
		// 获取验证码
		codetime_tv.setOnClickListener(this);
      //电话号码输入框输入字符监听器
		phone_et.addTextChangedListener(new TextWatcher() {
			// Nothing to do while the text is changing; the work is done in the two callbacks
			// below.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				// The get-code background is reset to the normal drawable before every edit, and
				// afterTextChanged restores the active one when text remains. Only the background
				// changes; the click listener stays attached.
				mHandler.sendMessage(mHandler.obtainMessage(BTN_UN));
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Text made only of spaces counts as empty, because it is trimmed first.
				if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
					mHandler.sendMessage(mHandler.obtainMessage(BTN_UN));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(BTN_REGIST_GETCODE_P));
				}
			}
		});
		//验证码输入框输入字符监听器
		code_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				// The same idea for the next-step background: reset before each edit, and made
				// active again afterwards when the trimmed code is not empty.
				mHandler.sendMessage(mHandler.obtainMessage(BTN_UN_NEXT));
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(code_et.getText().toString().trim())) {
					mHandler.sendMessage(mHandler.obtainMessage(BTN_UN_NEXT));
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(BTN_REGIST_NEXT_P)); 
				}
			}
		});
		//密码输入框输入字符监听
		password_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				// The same idea for the finish background, driven by the password field.
				mHandler.sendMessage(mHandler.obtainMessage(BTN_UN_SURE)); 
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(password_et.getText().toString().trim())) {
					mHandler.sendMessage(mHandler.obtainMessage(BTN_UN_SURE)); 
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(BTN_REGIST_SUCCESS_P)); 
				}
			}
		});
	}

    /**
     * 功能：设置控件初始值
     */
	@Override
	public void initViewData() {
		// 加载布局
		regist_one.setVisibility(View.VISIBLE);
		regist_two.setVisibility(View.GONE);
		regist_three.setVisibility(View.GONE);
		// 显示对应按钮
		phone_btn.setChecked(true);
		code_btn.setChecked(false);
		password_btn.setChecked(false);
		// 变色
		String notication = getResources().getString(
				R.string.regist_agreement_tv);
		SpannableStringBuilder style = new SpannableStringBuilder(notication);
		// Colours the characters from index 11 to 22 of the agreement text blue. Because the span
		// is EXCLUSIVE_INCLUSIVE, text inserted at its end is coloured too.
		style.setSpan(new ForegroundColorSpan(Color.BLUE), 11, 23,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置textview的颜色
		agreement_tv.setText(style);
		// Fills in a phone number passed from the previous page and puts the cursor after its last
		// digit.
		if(!TextUtils.isEmpty(mPhone)){
			phone_et.setText(mPhone);
			int mLength = mPhone.length();
			phone_et.setSelection(mLength);
		}
	}

    /**
     * 功能：页面恢复时执行
     */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
    /**功能：启动验证码倒计时*/
	protected void authTime() {
		// The TimerTask runs on the Timer's own thread, so it only posts AUTH_TIME_NUM and leaves
		// the text updates to mHandler.
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				mHandler.sendEmptyMessage(AUTH_TIME_NUM);
			}
		};
		// A delay of 0 makes the first tick fire at once, which shows the full 60 seconds straight
		// away; after that it ticks every UPDATE_INTERVAL, which is 1000 ms.
		timer.schedule(task, 0, UPDATE_INTERVAL);
	}
	
	

    /**
     * 功能暂停
     */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

    /**
     * 功能：返回设备的返回键
     */
	@Override
	public boolean onBackKeyDown() {
		// 结束本页
		this.finish();
		return false;
	}

    /**
     * 功能：按钮监听
     */
	@Override
	public void onClick(View view) {
		// Sends each click to its step. The right button is hidden in findViewById but still has a
		// route to LoginActivity.
		switch (view.getId()) {
        //上部左边按钮路由
		case R.id.top_stytle_left:
			finish();
			break;
        //上部右边按钮路由
		case R.id.top_stytle_right:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
        //下一步路由按钮
		case R.id.regist_next_btn:
			verificationCode();
			break;
        //获取验证码路由
		case R.id.regist_getcode_btn:
			getCodeRequest();
			break;
        //完成按钮路由
		case R.id.regist_success_btn:
			registSuccess();
			break;
        //进入用户协议页面
		case R.id.regist_agreement:
			Intent mIntent = new Intent(this, ExplainActivity.class);
			mIntent.putExtra("MPARENT", "ABOUTCOMPANY");
			startActivity(mIntent);
			break;
        //进入验证码路由
		case R.id.regist_code_time:
			//获取验证按钮
			String codetime = codetime_tv.getText().toString().trim();
			// During the countdown the label reads "接受短信大约需要N秒". Splitting on "要" and then on "秒"
			// gets N back; for example "接受短信大约需要42秒" gives 42, and the toast asks the user to
			// wait.
			if (!codetime.equals("重新获取")) {
				int codeTimeT = Integer.parseInt(codetime.split("要")[1].split("秒")[0]);
				if (codeTimeT > 0) {
					Toast.makeText(this, getResources().getString(R.string.found_replace_get_code),Toast.LENGTH_SHORT).show();
					break;
				} 
			}
			// Reached when the label shows "重新获取" or when N is 0, so a new code is requested.
			getCodeRequest();
			break;
		}
	}

	// /////////////////////////////////////////////处理数据部分
    /**
     * 功能：获取验证码请求
     */
	private void getCodeRequest() {
        // 设置不可点击
		phoneNumber = phone_et.getText().toString().trim();
		// The countdown label is disabled before the checks run. Only the no-network branch
		// enables it again; on success, the countdown's end or the GET_CODE_FAIL retry branch does
		// it.
		codetime_tv.setFocusable(false);
		codetime_tv.setEnabled(false);
		// The checks run in order: number format, then empty, then network. Only one message is
		// posted per click.
		if (!Utils.isMobileNO(phoneNumber)) {
			mHandler.sendMessage(mHandler.obtainMessage(MOBILE_ERROR));
		} else if (TextUtils.isEmpty(phoneNumber)) {
			mHandler.sendMessage(mHandler.obtainMessage(MOBILE_EMPTY));
		} else if (!TANetWorkUtil.isNetworkConnected(RegistActivity.this)) {
			mHandler.sendMessage(mHandler.obtainMessage(NET_FAIL));
			codetime_tv.setFocusable(true);
			codetime_tv.setEnabled(true);
		} else {
			showProgressDialog();
			Map<String, String> map = new HashMap<String, String>();
			// 用户名
			map.put("phone", phoneNumber);
			// 网络请求
			manageTask.startGetTask("yidaojia-app/user/regist/checkRegist", map, new ILizardReqListener() {
				@Override
				public void onComplete(LizardResponse response, Exception e) {
					if (response.isValid()) {
						if (response.isOKCode()) {
							Object mObject = response.getmObjCon();
							mHandler.sendMessage(mHandler.obtainMessage(GET_CODE_SEC,mObject));
						} else {
							Object mObject = response.getInfo();
							mHandler.sendMessage(mHandler.obtainMessage(GET_CODE_FAIL, mObject));
						}
					} else {
						// An invalid response sends the string "2", which GET_CODE_FAIL parses
						// into its retry branch.
						mHandler.sendMessage(mHandler.obtainMessage(GET_CODE_FAIL, "2"));
					}
				}
			}, false, false);
		}
	}
    /**
     * 功能：验证码验证
     */
	private void verificationCode() {
		// Empty codes are rejected locally. Otherwise the code is checked together with the number
		// saved in phoneNumber from step one.
		final String code = code_et.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			mHandler.sendMessage(mHandler.obtainMessage(CODE_PASS_EMPTY));
		} else {
			showProgressDialog();
			Map<String, String> map = new HashMap<String, String>();
			map.put("sms", code);
			map.put("phone", phoneNumber);
			// 网络请求
			manageTask.startGetTask("yidaojia-app/user/regist/checkSms", map, new ILizardReqListener() {
				@Override
				public void onComplete(LizardResponse response, Exception e) {
					if (response.isValid()) {
						if (response.isOKCode()) {
							Object mObject = response.getmObjCon();
							mHandler.sendMessage(mHandler.obtainMessage(NEXT_SEC,mObject));
						} else {
							Object mObject = response.getInfo();
							mHandler.sendMessage(mHandler.obtainMessage(CODE_FAIL_ERROR, mObject));
						}
					} else {
						// An invalid response carries no payload and shows the generic network
						// failure toast.
						mHandler.sendMessage(mHandler.obtainMessage(REGIST_FAIL));
					}
				}
			}, false, false);
		
		}
	}
    /**
     * 功能：注册成功返回
     */
	private void registSuccess() {
		// Empty passwords and those rejected by Utils.password are stopped before any request is
		// sent.
		String password = password_et.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			mHandler.sendMessage(mHandler.obtainMessage(PASS_EMPTY));
		} else if (!Utils.password(password)) {
			mHandler.sendMessage(mHandler.obtainMessage(PASSWORLD_ERROR));
		} else {
			showProgressDialog();
			Map<String, String> map = new HashMap<String, String>();
			map.put("pwd", password);
			map.put("phone", phoneNumber);
			// 网络请求
			manageTask.startGetTask("yidaojia-app/user/regist/regist", map, new ILizardReqListener() {
				@Override
				public void onComplete(LizardResponse response, Exception e) {
					if (response.isValid()) {
						if (response.isOKCode()) {
							Object mObject = response.getmObjCon();
							mHandler.sendMessage(mHandler.obtainMessage(REGIST_SUCCESS, mObject));
						} else {
							// A non-OK reply and an invalid response both end in REGIST_FAIL, so
							// the user sees the same toast for both.
							Object mObject = response.getmObjCon();
							mHandler.sendMessage(mHandler.obtainMessage(REGIST_FAIL, mObject));
						}
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(REGIST_FAIL));
					}
				}
			}, false, false);
		}
	}
	// ///////////////////////////////////////处理数据部分结束

	// ///////////////////////Handle处理部分
	// 管理网络请求
	private LizardReqManageTask manageTask;
	// 保存到用户中心
	private UserInformSP sp;
	// 提示框
	private LizardAlertDialog alertDialog;
    // 提示框
    private OrderPartyAlertDialog mDialog;
	// 网络未连接
	private final int NET_FAIL = 106;
	// 验证手机号码错误
	private final int MOBILE_ERROR = 1000;
	// 验证手机号码为空
	private final int MOBILE_EMPTY = 1001;
	// 验证密码为空
	private final int PASS_EMPTY = 1002;
	// 验证密码错误
	private final int PASSWORLD_ERROR = 1003;
	// 验证验证码为空
	private final int CODE_PASS_EMPTY = 1004;
	// 获取验证码成功
	private final int GET_CODE_SEC = 1005;
	// 获取验证码失败
	private final int GET_CODE_FAIL = 1006;
	// 验证验证码正确
	private final int NEXT_SEC = 1007;
	// 验证验证码失败
	private final int CODE_FAIL_ERROR = 1008;
	// 注册成功
	private final int REGIST_SUCCESS = 1009;
	// 注册失败
	private final int REGIST_FAIL = 1010;
	// 让按钮不可点击
	private final int BTN_UN = 1011;
	// 让按钮不可点击
	private final int BTN_UN_NEXT = 1012;
	// 让按钮不可点击
	private final int BTN_UN_SURE = 1013;
	// 让按钮可以点击
	private final int BTN_REGIST_SUCCESS_P = 1072;
	// 让按钮可以点击
	private final int BTN_REGIST_NEXT_P = 1070;
	// 让按钮可以点击
	private final int BTN_REGIST_GETCODE_P = 1071;
	// 计数器
	private final int AUTH_TIME_NUM = 1019;

	/**
	 * Created on the thread that builds the activity, so its handleMessage runs on that thread's
	 * looper. Request callbacks and the Timer thread both send their work here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 手机号码错误
			case MOBILE_ERROR:
				Toast.makeText(
						RegistActivity.this,
						RegistActivity.this.getResources().getString(
								R.string.login_phone_error), Toast.LENGTH_SHORT)
						.show();
				break;
			// 手机号码为空
			case MOBILE_EMPTY:
				Toast.makeText(
						RegistActivity.this,
						RegistActivity.this.getResources().getString(
								R.string.login_phone_empty), Toast.LENGTH_SHORT)
						.show();
				break;
			// 密码为空
			case PASS_EMPTY:
				Toast.makeText(
						RegistActivity.this,
						RegistActivity.this.getResources().getString(
								R.string.login_passworld_empty),
						Toast.LENGTH_SHORT).show();
				break;
			// 密码错误
			case PASSWORLD_ERROR:
				Toast.makeText(
						RegistActivity.this,
						RegistActivity.this.getResources().getString(
								R.string.login_passworld_error),
						Toast.LENGTH_SHORT).show();
				break;
			// 验证码为空
			case CODE_PASS_EMPTY:
				Toast.makeText(
						RegistActivity.this,
						RegistActivity.this.getResources().getString(
								R.string.regist_code_empty), Toast.LENGTH_SHORT)
						.show();
				break;
			// 获取验证码成功
			case GET_CODE_SEC:
				// On success the app moves to step two, greys the countdown label and starts the
				// 60-second countdown.
				dismissProgressDialog();
				
				//进入新页面
					mOne = true;
					regist_one.setVisibility(View.GONE);
					regist_two.setVisibility(View.VISIBLE);
					phone_btn.setChecked(false);
					code_btn.setChecked(true);
					codetime_tv.setTextColor(getResources().getColor(R.color.lizard_accountsafe_gry));
					authTime();
				break;
			// 获取验证码失败
			case GET_CODE_FAIL:
				dismissProgressDialog();

				// The server's info string is read as a code number.
				mOne = false;
				String info = (String) msg.obj;
				// "1" means the number is already registered and "2" means the code could not be
				// sent. Any other number only dismisses the progress dialog, and a non-numeric
				// string throws NumberFormatException.
				switch (Integer.parseInt(info)) {
				// 手机号码被注册
				case 1:					
						// The negative button clears the number so the user can type another one.
						// The positive button finishes this page and goes back to whatever screen
						// opened it.
						alertDialog = new LizardAlertDialog(
								RegistActivity.this,
								RegistActivity.this
										.getResources()
										.getString(
												R.string.regist_phone_exits_title),
										RegistActivity.this
										.getResources()
										.getString(
												R.string.regist_phone_exits_content),		
								RegistActivity.this
										.getResources()
										.getString(
												R.string.regist_phone_exits_neg),
								RegistActivity.this
										.getResources()
										.getString(
												R.string.regist_phone_exits_pos),
								R.style.lizard_alert_dialog,
								new LizardAlertDialog.LizardAlertDialogListener() {
									@Override
									public void onClick(View view) {
										switch (view.getId()) {
										//重新输入手机号码
										case R.id.negativeButton:
											phone_et.setText("");
											alertDialog.dismiss();
											break;
										//立即登陆
										case R.id.positiveButton:
											finish();
											alertDialog.dismiss();
											break;
										}
									}
								});
						alertDialog.show();
					break;
				// 获取验证码失败
				case 2:
					// This stops the running countdown, if any, enables the label again with the
					// resend text, and resets the counter to 60 so the next authTime starts from
					// full.
					if (task != null) {
						task.cancel();
					}
					if (timer != null) {
						timer.purge();
						timer.cancel();
					}
					codetime_tv.setFocusable(true);
					codetime_tv.setEnabled(true);
					totalAmount = 60;
					codetime_tv.setText("重新获取");
					codetime_tv.setTextColor(getResources().getColor(R.color.lizard_again_getcode));
					Toast.makeText(
							RegistActivity.this,
							getResources().getString(
									R.string.regist_get_code_error),
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				break;
			// 验证码正确
			case NEXT_SEC:
				// After a correct code, the code panel is swapped for the password panel and the
				// step radio moves on.
				dismissProgressDialog();
				mTwo = true;
				regist_two.setVisibility(View.GONE);
				regist_three.setVisibility(View.VISIBLE);
				code_btn.setChecked(false);
				password_btn.setChecked(true);
				break;
			// 验证码失败
			case CODE_FAIL_ERROR:
				// The reply's info text is not shown; a fixed code-failure message is used
				// instead.
				dismissProgressDialog();
				mTwo = false;
				//提示

                mDialog = new OrderPartyAlertDialog(RegistActivity.this,
                        RegistActivity.this
                                .getResources()
                                .getString(
                                        R.string.regist_phone_exits_title),RegistActivity.this
                        .getResources()
                        .getString(
                                R.string.regist_code_fail),R.style.lizard_alert_dialog, new OrderPartyAlertDialog.OrderPartyAlertDialogListener() {
                    @Override
                    public void onClick(View view) {
                        view.getId();
                    }
                });
                mDialog.show();
				break;
			// 注册成功
			case REGIST_SUCCESS:
				// The order matters here. The profile is stored first, so the login flag and phone
				// are already set when push binding, the car-data fetch and HomeActivity run.
				dismissProgressDialog();
				Toast.makeText(
						RegistActivity.this,
						RegistActivity.this.getResources().getString(
								R.string.regist_succes), Toast.LENGTH_SHORT)
						.show();
				
				// On success, msg.obj holds the response content, which is cast straight to
				// JSONObject.
				JSONObject mJsonObject = (JSONObject) msg.obj;
				parsingJsonData(mJsonObject);

				// 绑定推送百度云
				Utils.bindOrUnBindBaiDuChannelId(RegistActivity.this,
						"0");

                // 获取车辆信息
                String mUrl = "https://api.service.example:8080/yidaojia-app/user/carModel/getAllCarModelAndSeries";
                // Runs as a separate task; the page moves on to HomeActivity without waiting for
                // it.
                new LizardGetCarInformTask().execute(new String[] { mUrl });

				
				// 跳转到首页
                startHomeActiuvity();

				break;
			// 注册失败
			case REGIST_FAIL:
				// Every registration or code-check failure that reaches here shows the same
				// network failure toast.
				dismissProgressDialog();
				Toast.makeText(
						RegistActivity.this,
						RegistActivity.this.getResources().getString(
								R.string.http_fail), Toast.LENGTH_SHORT)
						.show();
				break;
			// 让按钮不可以点击
			case BTN_UN:
				// These cases only swap background drawables and leave the click handling
				// unchanged.
				getcode_bg.setBackgroundResource(R.drawable.login_btn_normal);
				break;
			case BTN_UN_NEXT:
				next_bg.setBackgroundResource(R.drawable.login_btn_normal);
				break;
			case BTN_UN_SURE:
				sure_bg.setBackgroundResource(R.drawable.login_btn_normal);
				break;
			// 让按钮可以点击

			case BTN_REGIST_SUCCESS_P:
				sure_bg.setBackgroundResource(R.drawable.regist_after_bg);
				break;
			case BTN_REGIST_NEXT_P:
				next_bg.setBackgroundResource(R.drawable.regist_after_bg);
				break;
			// 让按钮可以点击

			case BTN_REGIST_GETCODE_P:
				// Unlike the other enable cases, this one sets the background on getcode_btn
				// rather than on its background layout.
				getcode_btn.setBackgroundResource(R.drawable.regist_after_bg);
				break;
			// 计时
			case AUTH_TIME_NUM:
				// Shows the current value, then lowers it by 1. Starting at 60, the ticks show 60
				// down to 0, which is 61 ticks.
				codetime_tv.setText("接受短信大约需要"
						+ String.valueOf(totalAmount) + "秒");
				totalAmount = totalAmount - OFFSET;
				// 判断相等的话，
				if (totalAmount == -OFFSET) {
					// 把动态加延时销毁
					if (task != null) {
						task.cancel();
					}
					if (timer != null) {
						timer.purge();
						timer.cancel();
					}
					codetime_tv.setFocusable(true);
					codetime_tv.setEnabled(true);
					totalAmount = 60;
					codetime_tv.setText("重新获取");
					codetime_tv
							.setTextColor(getResources().getColor(R.color.lizard_again_getcode));
				}
				break;
			}
		}
	};
}
