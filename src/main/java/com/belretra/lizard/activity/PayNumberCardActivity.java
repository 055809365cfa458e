/*
 * Shows a card-renewal order passed in the launching intent, fetches the user's account balance,
 * and lets the user pay the total with balance, Alipay, WeChat, or a mix. onCreate runs init
 * (reads the order, defaults to Alipay, starts the balance request), then finds views, wires
 * listeners and fills the order rows. Network callbacks and the Alipay worker thread post coded
 * messages to m_handler, so all UI updates happen there. Toggling the balance checkbox recomputes
 * m_money, the part left for an external channel. Paying sends that amount to the server, whose
 * reply either launches Alipay or WeChat or, when nothing is left, opens the card packet screen.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.PayModleBean;
import com.belretra.lizard.activity.bean.PayNumberCardData;
import com.belretra.lizard.activity.bean.PayObjectBean;
import com.belretra.lizard.activity.bean.PayState;
import com.belretra.lizard.activity.bean.ServiceTypeBean;
import com.belretra.lizard.alipay.PayResult;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 支付续卡
 */
public class PayNumberCardActivity extends WXPayEntryActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	/**
	 * Tag for the failure-code log lines written in the 1057 branch of m_handler.
	 */
	private static final String TAG=PayNumberCardActivity.class.getName();
	/**
	 * Request code for the payment-method chooser; onActivityResult only calls super, because the
	 * chosen method comes back through onNewIntent.
	 */
	private static final int paynumberCode = 0;
	private Context m_context;
	private Intent m_intent;
	// 总金额
	private TextView m_need_money;
	// 标题总金额
	private TextView m_title_allmoney;
	// 标题续卡类型
	private TextView m_title_card;
	// 标题张数
	private TextView m_title_number;
	// 账户总金额
	private TextView m_banlance_allmoney;
	// 支付方式
	private TextView m_paymodle_name;
	// 账户余额改变
	private TextView m_banlance_custome;
	// 用来显示的卡的组合
	private LinearLayout mLL;
	// 用来判断章余额是否选中
	private boolean balance_state;
	// 可用账户金额
	private double banlance_money;
	// 支付方式状态
	private PayState m_paystate;
	// 卡包详情外层布局
	private RelativeLayout one_rl;
	// 卡包详情内层布局
	private RelativeLayout two_rl;
	// 选择支付方式布局
	private RelativeLayout three_rl;
	// 是否使用余额坚
	private CheckBox balance_cb;
	// 续卡类型
	private String mType;
	// 左上方返回
	private Button m_top_left;
	private LizardReqManageTask m_task;
	// 续卡订单数据
	private PayNumberCardData m_data;
	// 本地保存的用户唯一标识
	private String m_token;
	//微信支付
	private IWXAPI mIwxapi;
	//支付实体类
	private PayModleBean paymodle;
	/**
	 * Amount still owed through Alipay or WeChat after any balance deduction. initViewData sets it
	 * to the order total, onCheckedChanged lowers it, and payNumberCard and the 1056 branch test
	 * whether it is above zero.
	 */
	private double m_money=0.0;

	/**
	 * Messages are handled on the thread that created the activity, so background results can
	 * touch views here; each what value marks one result source.
	 */
	private Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Balance reply: data.umoney becomes banlance_money, which onCheckedChanged compares
			// with the order total; 12.5 is shown as "12.50元". A JSON error leaves the previous
			// value, initially 0.
			case 100:
				dismissProgressDialog();
				JSONObject obj2 = (JSONObject) msg.obj;
				try {
					JSONObject object = obj2.getJSONObject("data");
					banlance_money = object.getDouble("umoney");
					m_banlance_allmoney.setText(String.format("%.2f元", banlance_money));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Balance request failed or the server answered with an error; obj is not read.
			case 101:
				dismissProgressDialog();
				Toast.makeText(m_context,getResources().getString(R.string.http_fail), 0).show();
				break;
			// Posted by onCheckedChanged when the balance is zero, so the box is unchecked after
			// the current listener call returns; the unchecked callback then runs its else branch.
			case 1029:
				balance_cb.setChecked(false);
				break;
			// Result string posted by the Alipay worker thread in aliPayRequest.
			case 1050:
				// 支付宝返回结果
				PayResult payResult = new PayResult((String) msg.obj);
				// 返回支付宝支付结果状态码
				// 在这里面更新UI
				String resultStatus = payResult.getResultStatus();
				// 判断 resultStatus为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(m_context,getResources().getString(R.string.initorder_pay_success),Toast.LENGTH_SHORT).show();
					// After a confirmed payment, open the card packet and close this screen so
					// back does not return to a paid order.
					Intent intent = new Intent(m_context,UserCardPacketActivity.class);
					startActivity(intent);
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(m_context,"支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(m_context,"支付失败,请稍后重试", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Server accepted the payment request; obj is the response JSON.
			case 1056:
				// 支付成功
				JSONObject obj = (JSONObject) msg.obj;
				dismissProgressDialog();
				try {
					// A positive m_money means an external channel must still be paid and the
					// reply carries its data; otherwise the balance covered everything and the
					// order is already paid.
					if(m_money>0.0){
						//判断是支付类型
						if(m_paystate.isAlibaba_state()){
							// Order string that is handed unchanged to the Alipay SDK.
							String m_payString = obj.getJSONObject("data").getString("payString");
							if(m_payString!=null&&!m_payString.equals("")){
								aliPayRequest(m_payString);
							}
						}else if(m_paystate.isWeixin_state()){
							// All nine payObject keys must be present; a missing one throws
							// JSONException, which is caught here, so no WeChat request is sent.
							JSONObject jsonObject = obj.getJSONObject("data");
							try {
								PayObjectBean bean = new PayObjectBean();
								JSONObject payObject = jsonObject.getJSONObject("payObject");
								bean.setAppid(payObject.getString("appid"));
								bean.setAttach(payObject.getString("attach"));
								bean.setDevice_info(payObject.getString("device_info"));
								bean.setMpackage(payObject.getString("package"));
								bean.setNoncestr(payObject.getString("noncestr"));
								bean.setPartnerid(payObject.getString("partnerid"));
								bean.setPrepayid(payObject.getString("prepayid"));
								bean.setSign(payObject.getString("sign"));
								bean.setTimestamp(payObject.getString("timestamp"));
								//微信支付请求
									PayReq request = new PayReq();
									request.appId = bean.getAppid();
									request.partnerId = bean.getPartnerid();
									request.prepayId = bean.getPrepayid();
									request.packageValue = bean.getMpackage();
									request.nonceStr = bean.getNoncestr();
									request.timeStamp = bean.getTimestamp();
									request.sign = bean.getSign();
									// Broadcast marking this screen as the payment source, sent
									// before the WeChat request is issued.
									Intent mIntent = new Intent("com.belretra.lizard.wxapi.WXPayEntryActivity");
									mIntent.putExtra("MPARENT", "PAYNUMBERCARD");
									sendBroadcast(mIntent);
									mIwxapi.sendReq(request);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else{
						Toast.makeText(m_context,getResources().getString(R.string.initorder_pay_success),Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(m_context,UserCardPacketActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Payment failed. obj is the server info string, or "1" when payNumberCard got an
			// invalid response; it is parsed as an integer and codes 1 to 3 are only logged.
			case 1057:
				dismissProgressDialog();
				Toast.makeText(m_context,getResources().getString(R.string.initorder_pay_fail),Toast.LENGTH_SHORT).show();
				switch (Integer.parseInt((String)msg.obj)) {
				case 1:
					Log.i(TAG, "服务器出现问题");
					break;
				case 2:
					Log.i(TAG, "余额不足");
					break;
				case 3:
					Log.i(TAG, "余额加支付方式的钱和后台计算不一致");
					break;
				}
				break;
			}
		};
	};

	/**
	 * init must run first because initViewData needs m_data, paymodle and m_paystate from it and
	 * the views from findViewById.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册微信支付api
		mIwxapi= WXAPIFactory.createWXAPI(this,"WX_APP_ID_PLACEHOLDER");
				// The WeChat API is registered before any payment so mIwxapi.sendReq in the 1056
				// branch can reach the app.
				mIwxapi.registerApp("WX_APP_ID_PLACEHOLDER");
		setContentView(R.layout.activity_paynumbercard);
		// Adds this activity to the application's list.
		LizardApplicaction.getInstance().addList(this);
		init();
		findViewById();
		viewListener();
		initViewData();
	}

	/**
	 * 调支付宝
	 * @param m_payString 订单支付字符串
	 */
	protected void aliPayRequest(final String m_payString) {
		// Only a non-null string other than a single space starts the Alipay thread; otherwise a
		// parameter-error toast is shown.
		if(m_payString!=null&&!m_payString.equals(" "))
		{
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(PayNumberCardActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(m_payString);

					// PayTask.pay blocks until Alipay returns, which is why it runs off the main
					// thread; its result goes back as message 1050.
					m_handler.sendMessage(m_handler.obtainMessage(1050, result));
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}else{
			Toast.makeText(m_context, "支付请求参数异常", 0).show();
		}
	}
	/*
	 * 初始化变量
	 */
	private void init() {
		// 本地上下文环境以及网络访问的前提工作
		m_context = this;
		// Request helper used by both getBalanceHttp and payNumberCard.
		m_task = new LizardReqManageTask(this);
		m_intent = getIntent();
		if (m_intent != null) {
			// Order data is read from the BUYNUMBERCARD extra; when it is absent m_data stays null
			// and initViewData skips the order display.
			m_data = (PayNumberCardData) m_intent.getSerializableExtra("BUYNUMBERCARD");
		}
		//初始化本地支付方式信息
		paymodle = new PayModleBean();
		// Alipay is the default method until the chooser sends another one through onNewIntent.
		paymodle.setAlibaba_state(true);
		//初始化支付方式状态
		m_paystate=new PayState();
		//请求服务器更新当前余额
		getBalanceHttp();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/*
	 * 实例化控件
	 */
	private void findViewById() {
		// 总金额
		m_need_money = (TextView) findViewById(R.id.paycard_need_money);
		// 标题总金额
		m_title_allmoney = (TextView) findViewById(R.id.paycard_title_money);
		// 标题续卡类型
		m_title_card = (TextView) findViewById(R.id.paycard_title_card);
		// 标题张数
		m_title_number = (TextView) findViewById(R.id.paycard_title_number);
		// 账户总金额
		m_banlance_allmoney = (TextView) findViewById(R.id.paycard_banlance_money);
		//支付方式
		m_paymodle_name=(TextView) findViewById(R.id.paycard_paymodle_name);
		// 账户余额改变
		m_banlance_custome = (TextView) findViewById(R.id.paycard_banlance_change);
		// 卡包详情
		one_rl = (RelativeLayout) findViewById(R.id.paycard_relative_two);
		// 卡包余额
		two_rl = (RelativeLayout) findViewById(R.id.paycard_relative_three);
		// 选择支付方式
		three_rl = (RelativeLayout) findViewById(R.id.paycard_relative_four);
		// 是否使用余额坚
		balance_cb = (CheckBox) findViewById(R.id.paycard_banlance_checkbox);
		// 左上方返回
		m_top_left = (Button) findViewById(R.id.paycard_top_left);
		// Container that initViewData fills with one row per card type.
		mLL = (LinearLayout) findViewById(R.id.paycard_allcar_ll);

	}

	/*
	 * 控件的点击事件
	 */
	private void viewListener() {
		// Tapping the amount text is the pay button and calls payNumberCard.
		m_need_money.setOnClickListener(this);
		three_rl.setOnClickListener(this);
		balance_cb.setOnCheckedChangeListener(this);
		m_top_left.setOnClickListener(this);
	}

	/*
	 * 初始化数据
	 */
	private void initViewData() {
		//设置默认的支付方式
		if(paymodle.isAlibaba_state()){
			// Copies the default Alipay choice into the state that payNumberCard reads.
			m_paystate.setAlibaba_state(true);
			m_paystate.setWeixin_state(false);
			m_paymodle_name.setText(getResources().getString(R.string.paymodle_alipapa_title));
		}
		if (m_data != null) {
			// Balance is unused at first, so the whole total is owed externally.
			m_money=m_data.getMoney();
			m_need_money.setText("还需要支付" + m_money + "元,确定");
			m_title_allmoney.setText("¥" + m_data.getMoney());
			if (m_data.getCard() != null && m_data.getCard().size() > 0) {
				// Each card gets a horizontal row with its goods name on the left and its count on
				// the right, for example "x2".
				for (int i = 0; i < m_data.getCard().size(); i++) {
					LinearLayout layout = new LinearLayout(m_context);
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layout.setLayoutParams(p);
					layout.setOrientation(LinearLayout.HORIZONTAL);
					TextView nameTv = new TextView(m_context);
					LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					nameTv.setText(((ServiceTypeBean) m_data.getCard().get(i)).getGoodsBean().getGoodsName());
					nameTv.setLayoutParams(pp);
					nameTv.setTextSize(15);
					nameTv.setPadding(0, 5, 0, 5);
					nameTv.setTextColor(getResources().getColor(R.color.orange_textview));
					TextView numberTv = new TextView(m_context);
					LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					numberTv.setLayoutParams(ppp);
					numberTv.setGravity(Gravity.RIGHT);
					numberTv.setTextSize(15);
					numberTv.setPadding(0, 5, 0, 5);
					numberTv.setTextColor(getResources().getColor(R.color.orange_textview));
					numberTv.setText("x"+ ((ServiceTypeBean) m_data.getCard().get(i)).getGoodsCount());
					layout.addView(nameTv);
					layout.addView(numberTv);
					mLL.addView(layout);
				}
			}
			m_title_number.setText("共" + m_data.getNumber() + "张");
		}
	}

	/*
	 * 重写返回键的监听
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/*
	 * 继承click时间
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paycard_top_left:
			// 返回键
			finish();
			break;
		// 选择支付方式
		case R.id.paycard_relative_four:
			// 选择支付方式
			Intent payIntent = new Intent(m_context, PayModleActivity.class);
			// The current method is passed so the chooser can show it, and TYPE tells the chooser
			// which screen called it.
			payIntent.putExtra("PAYMODLE", paymodle);
			payIntent.putExtra("TYPE", "PAYNUMBERCARD");
			startActivityForResult(payIntent, paynumberCode);
			break;
		// 点击支付
		case R.id.paycard_need_money:
			//请求网络
			payNumberCard();
			break;
		default:
			break;
		}
	}

	/*
	 * 重写继承的 布局信息变化见听
	 */
	@Override
	public void onCheckedChanged(CompoundButton cb, boolean state) {
		// Checked: deduct the balance from the total; unchecked: restore the full total. The
		// checkbox state is also sent to the server as isUseBalance.
		if (state) {
			//勾选余额
			if(banlance_money==0){
				Toast.makeText(m_context,getResources().getString(R.string.initorder_no_money), 0).show();
				three_rl.setVisibility(View.VISIBLE);
				if (balance_cb.isChecked()) {
					m_handler.sendMessage(m_handler.obtainMessage(1029));
				}
			}else{
				balance_state = state;
				// Balance covers the order: with balance 80 and total 50 the label shows "-50",
				// remaining "30.00元", m_money becomes 0 and the method row is hidden.
				if (banlance_money > m_data.getMoney()|| banlance_money == m_data
						.getMoney()) {
					m_banlance_custome.setText("-" + m_data.getMoney());
					double m_allmoney = banlance_money - m_data.getMoney();
					m_banlance_allmoney.setText(String.format("%.2f元", m_allmoney));
					m_money=0.0;
					m_need_money.setText("还需要支付" + m_money+ "元,确定");
					three_rl.setVisibility(View.GONE);
					m_paystate.setBanlance_state(true);
				} else {
					// Partial cover: with balance 30 and total 50 the label shows "-30.0",
					// remaining "0.0元", and m_money becomes 20.0, so the method row stays visible.
					m_banlance_custome.setText("-" + banlance_money);
					m_banlance_allmoney.setText("0.0"+"元");
					m_money = m_data.getMoney() - banlance_money;
					m_need_money.setText("还需要支付" + m_money+ "元,确定");
					three_rl.setVisibility(View.VISIBLE);
					m_paystate.setBanlance_state(true);
				}
			}
		} else {
			// Restores the display only if a balance deduction was applied; after the zero-balance
			// auto-uncheck balance_state is still false, so nothing is restored.
			if (balance_state) {
				balance_state = state;
				//设置余额的显示与隐藏
				m_banlance_custome.setText(" ");
				m_banlance_allmoney.setText(String.format("%.2f元", banlance_money));
				m_money = m_data.getMoney();
				m_need_money.setText("还需要支付" + m_money+ "元,确定");
				three_rl.setVisibility(View.VISIBLE);
			}
			// The balance flag is cleared in both cases.
			m_paystate.setBanlance_state(false);
		}
	}

	/**
	 * 获取本地余额信息
	 */
	private void getBalanceHttp() {
		// Without a network no request is made, so banlance_money stays 0 and checking the box
		// shows the no-money toast.
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context, getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
		} else {
			showProgressDialog();
			String m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this,getResources().getString(R.string.token_error),Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", m_token);
			// A valid reply with an OK code posts 100 with the response object; any other outcome
			// posts 101.
			m_task.startPostTask("yidaojia-app/user/getUserInfo", map, new ILizardReqListener() {
				@Override
				public void onComplete(LizardResponse response, Exception err) {
					if (response.isValid()) {
						if (response.isOKCode()) {
							m_handler.sendMessage(m_handler.obtainMessage(100, response.getmObjCon()));
						} else {
							m_handler.sendMessage(m_handler.obtainMessage(101, response.getInfo()));
						}
					} else {
						m_handler.sendEmptyMessage(101);
					}
				}
			}, false, false);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing happens here; the chooser's result arrives through onNewIntent.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 续卡支付接口
	 */
	private void payNumberCard() {
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context, getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
		} else {
			String m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this,getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", m_token);
			// Whether balance is used follows the checkbox, independent of m_money.
			if (balance_cb.isChecked()) {
				// 使用余额
				map.put("isUseBalance", "1");
			} else {
				// 不使用余额
				map.put("isUseBalance", "0");
			}
			map.put("orderCode", m_data.getMenuorder_id());
			// When something is still owed, payType is "0" for Alipay or "1" for WeChat and
			// otherPrice is m_money, e.g. "20.0". When nothing is owed, fixed values "0" and "0.0"
			// are sent.
			if(m_money>0){
				if (m_paystate.isAlibaba_state()) {
					// 选择支付宝
					map.put("payType", "0");
				} else {
					// 选择微信
					map.put("payType", "1");
				}
				// 其类型，0,支付宝 1, 微信
				map.put("otherPrice",String.valueOf(m_money));
			}else{
				map.put("payType", "0");
				map.put("otherPrice","0.0");
			}
			// 其他方式支付
			showProgressDialog();
			// A valid reply with an OK code posts 1056, a server error posts 1057 with its info,
			// and an invalid reply posts 1057 with "1".
			m_task.startPostTask("yidaojia-app/user/goodsOrder/payGoodsOrder", map,
					new ILizardReqListener() {
						@Override
						public void onComplete(LizardResponse response,
								Exception err) {
							if (response.isValid()) {
								if (response.isOKCode()) {
									m_handler.sendMessage(m_handler.obtainMessage(1056,response.getmObjCon()));
								} else {
									m_handler.sendMessage(m_handler.obtainMessage(1057, response.getInfo()));
								}
							} else {
								m_handler.sendMessage(m_handler.obtainMessage(1057, "1"));
							}
						}
					}, false, false);
		}
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the launching one.
		setIntent(intent);
		if(intent!=null){
			// A missing PAYMODLE extra leaves m_paystate and the method label unchanged.
			paymodle = (PayModleBean) intent.getSerializableExtra("PAYMODLE");
			if(paymodle!=null){
				// Alipay wins if both flags are set; if neither is set, the previous state is
				// kept.
				if (paymodle.isAlibaba_state()) {
					m_paystate.setAlibaba_state(true);
					m_paystate.setWeixin_state(false);
					m_paymodle_name.setText(getResources().getString(R.string.paymodle_alipapa_title));
				} else if (paymodle.isWeixin_state()) {
					m_paystate.setAlibaba_state(false);
					m_paystate.setWeixin_state(true);
					m_paymodle_name.setText(getResources().getString(R.string.paymodle_weixing_title));
				}
			}
		}
	}
}
