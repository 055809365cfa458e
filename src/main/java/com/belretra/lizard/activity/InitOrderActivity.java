/*
 * Drives the order confirmation screen of a car wash order. It builds the order from the launching
 * Intent, loads the account balance, and lets the user pick a card, red packet, promo code,
 * payment method and balance use while keeping a running amount due. Choices made on child screens
 * come back through onActivityResult and are stored in pricebean, and getPayMoney turns pricebean
 * into the amount shown on the confirm button. Confirming posts the choices to the server's price
 * check, and its reply decides whether to finish with deductions alone, run an Alipay PayTask or
 * send a WeChat PayReq. Network callbacks and the Alipay thread report back by posting message
 * codes to m_handler, which updates the views on the main thread. Several steps read amounts back
 * by parsing the text of the confirm button and the balance views, so the text formats written
 * there must stay as they are.
 */
package com.belretra.lizard.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.CheckPriceRespon;
import com.belretra.lizard.activity.bean.DiscountCardBean;
import com.belretra.lizard.activity.bean.NumberCardBean;
import com.belretra.lizard.activity.bean.OrderDetailBean;
import com.belretra.lizard.activity.bean.OrderPraceBean;
import com.belretra.lizard.activity.bean.PayModleBean;
import com.belretra.lizard.activity.bean.PayObjectBean;
import com.belretra.lizard.activity.bean.PayState;
import com.belretra.lizard.activity.bean.RedPacketBean;
import com.belretra.lizard.activity.bean.WashCarOrder;
import com.belretra.lizard.alipay.PayResult;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.view.LizardAlertDialog;
import com.belretra.lizard.view.OrderPartyAlertDialog;
import com.belretra.lizard.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认页面
 */
public class InitOrderActivity extends WXPayEntryActivity implements View.OnClickListener{
	private static final String TAG = InitOrderActivity.class.getName();
	private Button initorder_left_btn;//返回
	private TextView initorder_sure;//确认按钮
	private RelativeLayout relative_three;//抵用券
	private RelativeLayout relative_four;//红包
	private RelativeLayout relative_five;//邀请码
	private RelativeLayout relative_seven;//支付方式
	private ImageView redPacketImage;//红包图片
	private TextView redPacketTextView;//红包的文本
	private Intent intent;//意图对象
	private CheckBox balance_cb;//余额是否选中
	private TextView initorder_paymodle;//支付方式
	private TextView initorder_money;//余额的text
	private TextView initorder_redpacket;//红包支付result
	private TextView initorder_promocode;//邀请码的邀请内容
	private TextView initorder_cardVoucher;//卡券
	private TextView initorder_needmoney;//需要支付的金额
	private TextView initorder_phone;//打铃的手机号
	private TextView initorder_address;//洗车店的地址
	private TextView initorder_carcolor;//汽车型号的车牌号
	private TextView initorder_moneychange;//抵扣的金额
	//是否超过邀请码次数
	private boolean promocodestate = false;
	private UserInformSP informSP = null;	
	private double balance_money;//余额的金额
	/**
	 * Read from UserInformSP in initViewData; when true, the promo code row is hidden. It is
	 * distinct from promocodestate, which is the flag returned by the promo code screen and is
	 * what gets sent with the order and stored after payment.
	 */
	private boolean promocode_state = false;
	/**
	 * Set in checkOrderPrice just before the request: 1 only when WeChat alone is selected,
	 * otherwise 0 for Alipay, which is also the fallback when both flags or neither are set.
	 */
	private Integer payType =-1;//支付方式
	private boolean payModle = false;
	private String  promocode_content;//邀请码的内容
	private LizardReqManageTask m_task;
	private IWXAPI mIwxapi;
	private OrderPartyAlertDialog mDialog;
	/**
	 * The amount due as parsed from the confirm button text when checkOrderPrice runs; the 1048
	 * reply handler compares it with zero to decide whether an external payment is still needed.
	 */
	private String need_othermoney;//最终价格
	private String m_token;

	private RedPacketBean redPacketBean;//选定的红包对象
	private NumberCardBean checkNumberCard;//选定的次数卡
	private DiscountCardBean checkDisountCard;//选定的折扣卡
	private WashCarOrder carOrder;//传递过来的订单对象
	
	private OrderDetailBean order_bean; //传递过来的订单对象
	
	private PayState payState;//支付状态
	/**
	 * Passed to and returned from PayModleActivity; its flags are copied into payState, which is
	 * what checkOrderPrice and the 1048 handler actually read.
	 */
	private PayModleBean paymodle;
	/**
	 * Holds each deduction (number card, discount card, red packet, balance); getPayMoney
	 * subtracts them from need_money, and each field is set back to 0 when its choice is cleared.
	 */
	private OrderPraceBean pricebean;
	/**
	 * Full order price taken from carOrder in initViewData; every deduction is taken from this
	 * value.
	 */
	private double need_money;
	/**
	 * Set true only in the listener's branch that actually applies a balance deduction;
	 * changeBalanceMoney and the uncheck branch use it to know a deduction must be undone.
	 */
	private boolean balance_state;//复选框选中与不选中
	/**
	 * Every child screen is started with this same code, so onActivityResult tells the replies
	 * apart by resultCode alone.
	 */
	private static final int requestCode = 0;
	private static final double inCarPrice = 10;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The WeChat API object is created and registered here; the 1048 handler later sends its
		// PayReq through it.
		mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		mIwxapi.registerApp("YOUR_WECHAT_APP_ID");
		
		setContentView(R.layout.activity_initorder);
		
		LizardApplicaction.getInstance().addList(this);
		// The order of these calls matters: init fills carOrder, pricebean and payment state,
		// findViewById binds the views, viewListener needs those views, and initViewData writes
		// carOrder into them and may open the first-order dialog.
		init();
		findViewById();
		viewListener();
		initViewData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the Umeng analytics SDK can track this page's session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs on the main thread; network and Alipay results all reach the UI through it. Codes: 100
	 * balance loaded, 101 request failed, 1048 price check accepted, 1049 price check refused,
	 * 1050 Alipay result, 1029 uncheck the balance box.
	 */
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				dismissProgressDialog();
				JSONObject obj = (JSONObject)msg.obj;
				try {
					// The balance comes from data.umoney and is shown as, for example, 12.5元; the
					// balance checkbox listener later parses this text back by splitting on 元.
					JSONObject object = obj.getJSONObject("data");
					balance_money = object.getDouble("umoney");
					initorder_money.setText(balance_money+"元");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 101:
				dismissProgressDialog();
				Toast.makeText(InitOrderActivity.this, getResources().getString(R.string.http_fail), Toast.LENGTH_SHORT).show();
				break;
				//支付请求成功
			case 1048:
				dismissProgressDialog();
				JSONObject objson = (JSONObject)msg.obj;
				// decrease, orderId and payString are required; a missing one throws
				// JSONException, which is caught below and leaves the screen as it is. The three
				// flags are read only when present.
				CheckPriceRespon priceRespon = new CheckPriceRespon();
				try {
					priceRespon.setDecrease(objson.getInt("decrease"));
					if (!objson.isNull("discountCardFlag")) {
						priceRespon.setDiscountCardFlag(objson.getInt("discountCardFlag"));
					}
					if (!objson.isNull("numberCardFlag")) {
						priceRespon.setNumberCardFlag(objson.getInt("numberCardFlag"));
					}
					if (!objson.isNull("redPacketFlag")) {
						priceRespon.setRedPacketFlag(objson.getInt("redPacketFlag"));
					}
					priceRespon.setOrderId(objson.getInt("orderId"));
					priceRespon.setPayString(objson.getString("payString"));
					// need_othermoney is what the confirm button showed when the request was sent.
					// For example, 0.00 means deductions and balance cover the order and it is
					// treated as paid; a positive amount goes to whichever external method
					// payState selects, and nothing starts if neither flag is set.
					if (Double.parseDouble(need_othermoney) > 0) {//调用支付宝
						if (payState.isAlibaba_state()) {
							aliPayRequest(priceRespon);
						}else if (payState.isWeixin_state()) {//微信请求
							// The WeChat order fields are read from the payObject member of the
							// reply and copied one by one into the PayReq below.
							JSONObject oo = objson.getJSONObject("payObject");
							PayObjectBean payObjectBean = new PayObjectBean();
							payObjectBean.setAppid(oo.getString("appid"));
							payObjectBean.setAttach(oo.getString("attach"));
							payObjectBean.setDevice_info(oo.getString("device_info"));
							payObjectBean.setMpackage(oo.getString("package"));
							payObjectBean.setNoncestr(oo.getString("noncestr"));
							payObjectBean.setPartnerid(oo.getString("partnerid"));
							payObjectBean.setPrepayid(oo.getString("prepayid"));
							payObjectBean.setSign(oo.getString("sign"));
							payObjectBean.setTimestamp(oo.getString("timestamp"));

							//微信调用
							PayReq payReq = new PayReq();  
							payReq.appId = payObjectBean.getAppid();
							payReq.partnerId = payObjectBean.getPartnerid();
							payReq.prepayId = payObjectBean.getPrepayid();
							payReq.packageValue = payObjectBean.getMpackage();
							payReq.nonceStr = payObjectBean.getNoncestr();
							payReq.timeStamp = payObjectBean.getTimestamp();
							payReq.sign = payObjectBean.getSign();
							// This broadcast is sent before sendReq and carries the caller tag
							// INITORDER and the promo code flag.
							Intent mIntent = new Intent("com.belretra.lizard.wxapi.WXPayEntryActivity");
							mIntent.putExtra("MPARENT","INITORDER");
							mIntent.putExtra("isUserCode",promocodestate);
							sendBroadcast(mIntent);
							mIwxapi.sendReq(payReq);
						}
					}else {//余额完全支付
						// The promo code is stored as used only after a payment succeeds, here and
						// in the 1050 success branch; for WeChat the flag travels in the broadcast
						// instead.
						if (promocodestate) {
							UserInformSP.getIntance().setIsUserPromoCode(true);
						}
						Toast.makeText(InitOrderActivity.this, getResources().getString(R.string.initorder_pay_success), Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(InitOrderActivity.this,HomeActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1049:
				dismissProgressDialog();
				Toast.makeText(InitOrderActivity.this, getResources().getString(R.string.initorder_pay_fail), Toast.LENGTH_SHORT).show();
				// The reply's info is a numeric code in string form; codes 1 to 5 are only logged,
				// and the user sees just the generic failure toast above.
				switch (Integer.parseInt((String)msg.obj)) {
				case 1:
					Log.i(TAG, "服务器出现问题");
					break;
				case 2:
					Log.i(TAG, "更新失败");
					break;
				case 3:
					Log.i(TAG, "核实金额失败");
					break;
				case 4:
					Log.i(TAG, "亲!时间已被别人预约,请重新预约时间");
					break;
				case 5:
					Log.i(TAG, "订单不存在");
					break;

				default:
					break;
				}
				break;
				//支付宝消息回调
			case 1050:
				// msg.obj is the raw string returned by PayTask.pay on the payment thread;
				// PayResult extracts resultStatus from it.
				PayResult payResult = new PayResult((String)msg.obj);

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					if (promocodestate) {
						UserInformSP.getIntance().setIsUserPromoCode(true);
					}
					Toast.makeText(InitOrderActivity.this, getResources().getString(R.string.initorder_pay_success), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(InitOrderActivity.this,HomeActivity.class);
					startActivity(intent);
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(InitOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(InitOrderActivity.this, "支付没有成功，请重试", Toast.LENGTH_LONG).show();
					}
					// Whether the result is pending or failed, the screen still goes to
					// HomeActivity and closes, just as on success.
					Intent intent = new Intent(InitOrderActivity.this,HomeActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case 1029:
				// Sent by the balance listener to undo a check it rejected. The uncheck re-enters
				// the listener with false, which only clears the balance flag in payState because
				// balance_state was never set.
				balance_cb.setChecked(false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 支付 宝方式请求参数
	 * @param priceRespon
	 */
	protected void aliPayRequest(final CheckPriceRespon priceRespon) {
		// A null response, or a payString that is null or a single space, shows an error toast and
		// starts nothing.
		if (priceRespon != null) {
			final String payInfo = priceRespon.getPayString();
			if (payInfo==null||payInfo.equals(" ")) {
				Toast.makeText(InitOrderActivity.this, "支付请求参数异常", Toast.LENGTH_SHORT).show();
			}else {
				// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and
				// its result is posted to m_handler as message 1050.
				Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(InitOrderActivity.this);
						// 调用支付接口，获取支付结果
						String result = alipay.pay(payInfo);
						m_handler.sendMessage(m_handler.obtainMessage(1050, result));
					}
				};

				// 必须异步调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}
		}else {
			Toast.makeText(InitOrderActivity.this, "支付请求参数异常", Toast.LENGTH_SHORT).show();
		}
	}

	private void init(){
		// paymodle starts with Alipay selected, and initViewData copies that into payState, so
		// Alipay is the default method.
		pricebean = new OrderPraceBean();
		paymodle = new PayModleBean();
		paymodle.setAlibaba_state(true);
		payState = new PayState();
		intent = getIntent();
		if(intent != null ){
			type = intent.getStringExtra("TYPE");
			// From the order detail screen the activity receives an OrderDetailBean and rebuilds a
			// WashCarOrder from it; from any other caller the WashCarOrder arrives ready-made
			// under WASHCARORDER.
			if(type.equals("ORDERDETAIL")){
				order_bean = (OrderDetailBean)intent.getSerializableExtra("ORDERDETAIL");
				carOrder = new WashCarOrder();
				carOrder.setCar_detail(order_bean.getSeriesName()+order_bean.getCarLicense());
				carOrder.setNetnodeId(order_bean.getNetnodeId());
				carOrder.setOrderId(order_bean.getOrderId());
				// attachmentFlag 0 means base service only. Otherwise the extra charge is the
				// price minus the base service money; for example, price 45 and base 30 give
				// other_money 15.
				if(order_bean.getAttachmentFlag() == 0){
					carOrder.setAttachmentFlag(false);
					carOrder.setBase_money(order_bean.getBaseServiceMoney());
					carOrder.setOther_money(0.0);
				}else{
					carOrder.setAttachmentFlag(true);
					carOrder.setBase_money(order_bean.getBaseServiceMoney());
					carOrder.setOther_money(order_bean.getPrice() - order_bean.getBaseServiceMoney());
				}
				carOrder.setPrice(order_bean.getPrice());
				carOrder.setShop_address(order_bean.getNetNodeAddr());
				carOrder.setShop_name(order_bean.getDetailAddress());
				carOrder.setUser_phone(order_bean.getLinkmanPhone());
				carOrder.setUserAddrId(order_bean.getUid());
				carOrder.setOrdertype(order_bean.getOrderType());
				carOrder.setIsFirstOrderc(order_bean.getIsFirstOrder());
			}else{
				carOrder =  (WashCarOrder)intent.getSerializableExtra("WASHCARORDER");
			}
		}
		// m_task must exist before getBalanceHttp, which posts its request through it.
		m_task = new LizardReqManageTask(this);
		informSP = UserInformSP.getIntance();
		//获取账户余额
		getBalanceHttp();
	}

	/**
	 * viewListener and initViewData both use the fields bound here, so this runs before them in
	 * onCreate.
	 */
	private void findViewById(){
		initorder_left_btn = (Button)findViewById(R.id.initorder_left_tv);
		initorder_sure = (TextView)findViewById(R.id.initorder_sure_tv);
		relative_three = (RelativeLayout)findViewById(R.id.initorder_relative_three);
		relative_four = (RelativeLayout)findViewById(R.id.initorder_relative_four);
		relative_five = (RelativeLayout)findViewById(R.id.initorder_relative_five);
		relative_seven = (RelativeLayout)findViewById(R.id.initorder_relative_seven);
		balance_cb = (CheckBox)findViewById(R.id.initorder_balance_right);
		initorder_paymodle = (TextView)findViewById(R.id.initorder_paymodle_modle_tv);
		initorder_money = (TextView)findViewById(R.id.initorder_balance_number_tv);
		initorder_redpacket = (TextView)findViewById(R.id.initorder_redpacket_state_tv);
		initorder_promocode =(TextView) findViewById(R.id.initorder_invitation_data_et);
		initorder_cardVoucher = (TextView)findViewById(R.id.initorder_card_state_tv);
		initorder_needmoney = (TextView)findViewById(R.id.initorder_need_money);
		initorder_phone = (TextView)findViewById(R.id.initorder_inform_phone_tv);
		initorder_address = (TextView)findViewById(R.id.initorder_inform_address_tv);
		initorder_carcolor = (TextView)findViewById(R.id.initorder_inform_color_type_tv);
		initorder_moneychange = (TextView)findViewById(R.id.initorder_balance_change);//余额抵扣金额
		redPacketImage = (ImageView)findViewById(R.id.initorder_redpacket_icon_iv);//红包图片
		redPacketTextView = (TextView)findViewById(R.id.initorder_redpacket_title_tv);//红包字体
	}

	/**
	 * The balance checkbox gets its own change listener; every other clickable view goes to
	 * onClick.
	 */
	private void viewListener(){
		initorder_left_btn.setOnClickListener(this);
		relative_three.setOnClickListener(this);
		relative_four.setOnClickListener(this);
		relative_five.setOnClickListener(this);
		relative_seven.setOnClickListener(this);
		initorder_sure.setOnClickListener(this);
		balance_cb.setOnCheckedChangeListener(new myBanlanceCBListenser());
	}

	private void initViewData(){
		// At this point paymodle has Alipay set by init, so payState starts with Alipay on and
		// with WeChat and balance off.
		if (paymodle.isAlibaba_state()) {
			payState.setAlibaba_state(true);
			payState.setWeixin_state(false);
			payState.setBanlance_state(false);
			initorder_paymodle.setText(getResources().getString(R.string.paymodle_alipapa_title));
		}
		//邀请码如果已经被领取了，就不显示了
		if (informSP != null) {
			promocode_state = informSP.getIsUserPromoCode();
			Log.i(TAG, "邀请码状态"+ promocode_state);
			if (promocode_state) {
				relative_five.setVisibility(View.GONE);
			}else {
				relative_five.setVisibility(View.VISIBLE);
			}

		}

		if (carOrder != null) {
			initorder_address.setText(carOrder.getShop_name());
			initorder_carcolor.setText(carOrder.getCar_detail());
			need_money = ((carOrder.getPrice()));
			initorder_needmoney.setText(need_money+"元");
			Log.i(TAG, carOrder.getUser_phone());
			//显示用户的号码的后四位
			if (!TextUtils.isEmpty(carOrder.getUser_phone()))
				initorder_phone.setText("尾号"+carOrder.getUser_phone().substring(7)+"用户");
			// The button first shows the full price; for example, need_money 35.0 gives
			// 还需支付35.00元,确定, which later steps parse back to 35.00.
			initorder_sure.setText("还需支付"+String.format("%.2f", need_money)+"元,确定");
		}
		if (informSP != null ) {
			Log.i(TAG, "informSP.getIsFirstOrder()=:"+informSP.getIsFirstOrder());
			// The first-order dialog opens when either the stored preference or the order itself
			// marks a first order.
			if(informSP.getIsFirstOrder() == 1 || carOrder.getIsFirstOrderc()== 1){
				mDialog = new OrderPartyAlertDialog(this, getResources().getString(R.string.dialog_order_title),
						getResources().getString(R.string.dialog_order_content), R.style.lizard_alert_dialog,
						new OrderPartyAlertDialog.OrderPartyAlertDialogListener(){

					@Override
					public void onClick(View view) {
						switch (view.getId()) {

						default:
							break;
						}
					}
				});

				mDialog.show();
				// The first-order card is applied when the dialog closes, however it is closed.
				mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						// Shows base money less 8 as the card's value, for example base 20 gives
						// 首次8元折扣卡-12.00元, while the discount deduction kept in pricebean is set to
						// 0. The voucher row is then disabled so no other card can be picked.
						double discount_money =  carOrder.getBase_money()-8.00;
						initorder_cardVoucher.setText("首次8元折扣卡-"+String.format("%.2f", discount_money)+"元");//首次折扣的金额
						pricebean.setDiscount_price(0.00);
						relative_three.setEnabled(false);
						relative_three.setFocusable(false);
						getPayMoney(pricebean);
						// Clears the stored first-order flag, so the preference no longer triggers
						// this dialog.
						if(UserInformSP.getIntance() != null && UserInformSP.getIntance().getIsFirstOrder() == 1){
							UserInformSP.getIntance().setIsFirstOrder(0);
						}
					}
				});
			}
		}
	}

	//返回键回调的方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and only opens the leave-confirmation dialog; other keys get
		// the default handling.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			noticationDialog();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 点击关闭键是，自动回调
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		noticationDialog();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Confirm sends the current choices to the server price check; payment begins only from
		// its reply in m_handler.
		case R.id.initorder_sure_tv://确认支付
			checkOrderPrice();
			break;
		case R.id.initorder_left_tv://返回(新的订单页面)
			noticationDialog();
			break;
			//抵用券
		case R.id.initorder_relative_three:
			// Both current card choices go along with the order; onActivityResult reads a discount
			// card under resultCode 1 and a number card under resultCode 6.
			Intent cardIntent = new Intent(this,CardVoucherActivity.class);
			cardIntent.putExtra("WASHCARORDER", carOrder);
			cardIntent.putExtra("NUMBERCARD", checkNumberCard);
			cardIntent.putExtra("DISCOUNTCARD", checkDisountCard);
			startActivityForResult(cardIntent, requestCode);
			break;
			//红包跳转
		case R.id.initorder_relative_four:
			// A checked number card rules out red packets: the screen is not opened, and the row
			// shows the not-available text instead.
			if (checkNumberCard != null && checkNumberCard.isIscheck()) {
				Toast.makeText(this, getResources().getString(R.string.initorder_default), Toast.LENGTH_SHORT).show();
				initorder_redpacket.setText(getResources().getString(R.string.initorder_noeable));
				initorder_redpacket.setTextColor(getResources().getColor(R.color.lizard_initorder_gray));
			}else {
				Intent redIntent = new Intent(this,RedPacketActivity.class);
				if (redPacketBean != null) {
					redIntent.putExtra("REDPACKET",redPacketBean);
				}
				startActivityForResult(redIntent, requestCode);
			}
			//判断红包是否能转
			break;
			//邀请码
		case R.id.initorder_relative_five:
			Intent codeIntent = new Intent(this,PromoCodeActivity.class);
			startActivityForResult(codeIntent, requestCode);
			break;
			//支付方式
		case R.id.initorder_relative_seven:
			Intent payData = new Intent(this,PayModleActivity.class);
			payData.putExtra("PAYMODLE", paymodle);
			payData.putExtra("TYPE", "INITORDER");
			startActivityForResult(payData, requestCode);
			break;
		default:
			break;
		}
	}

	/**
	 * 回调获取选中的信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All child screens use requestCode 0; the resultCode selects which choice came back, and
		// the amount is recomputed after the switch whatever the resultCode.
		if (requestCode == this.requestCode) {
			switch (resultCode) {
			case 1://抵用券
				if (data != null) {
					//数据初始化
					checkDisountCard = (DiscountCardBean)data.getSerializableExtra("DISOUNTCARD");
					checkNumberCard = null;
					pricebean.setNumber_price(0);
					if (checkDisountCard != null && checkDisountCard.isIscheck()) {
						if (checkDisountCard.getCard_firstGoodsOrder() == 1) {//判断是否是首次使用
							// A first-use card deducts base money less 8; for example, base 20
							// gives a 12.00 deduction. A checked balance box is cleared directly
							// and the full balance shown again.
							double discount_money =  carOrder.getBase_money()-8.00;
							initorder_cardVoucher.setText("首次8元折扣卡-"+String.format("%.2f", discount_money)+"元");//首次折扣的金额
							pricebean.setDiscount_price(discount_money);
							if (balance_cb.isChecked()) {
								balance_cb.setChecked(false);
								pricebean.setBalance_price(0);
								getPayMoney(pricebean);
								initorder_moneychange.setText("");
								initorder_money.setText(String.format("%.2f", balance_money)+"元");
							}
						}else {
							initorder_cardVoucher.setText(checkDisountCard.getCard_name()+"折扣卡-"+checkDisountCard.getCard_account()+"元");
							pricebean.setDiscount_price(checkDisountCard.getCard_account());
							// If the red packet row still shows the not-available text left by a
							// number card, it is switched back to not-used, because the number
							// card is now gone.
							if (initorder_redpacket.getText().toString().trim().equals(getResources().getString(R.string.initorder_noeable))) {
								initorder_redpacket.setText(getResources().getString(R.string.initorder_no_user));
								initorder_redpacket.setTextColor(getResources().getColor(R.color.common_black));
							}
						}
						// Drops any applied balance deduction, since it was sized against the
						// amount due before this card changed.
						changeBalanceMoney();
					}else {
						changeBalanceMoney();
						pricebean.setDiscount_price(0);
						initorder_cardVoucher.setText(getResources().getString(R.string.initorder_no_user));
					}
				}
				break;
			case 2://红包
				if (data != null) {
					redPacketBean = (RedPacketBean)data.getSerializableExtra("REDPACKET");
					if (redPacketBean.isCheck_state()) {
						// Type 0 uses the fixed red packet amount and any other type uses its
						// random amount; either becomes the red packet deduction.
						if (redPacketBean.getRedpacket_type().equals("0")) {
							initorder_redpacket.setText("-"+redPacketBean.getRedpacket_money());
							pricebean.setRedpacket_price(redPacketBean.getRedpacket_money());
						}else {
							initorder_redpacket.setText("-"+redPacketBean.getRedpacket_randomMoney());
							pricebean.setRedpacket_price(redPacketBean.getRedpacket_randomMoney());
						}
						initorder_redpacket.setTextColor(getResources().getColor(R.color.orange_textview));
						changeBalanceMoney();
					}else {
						// Unselecting clears the deduction and forgets the red packet, so
						// checkOrderPrice sends no redPacketId.
						changeBalanceMoney();
						pricebean.setRedpacket_price(0);
						initorder_redpacket.setText(getResources().getString(R.string.initorder_no_user));
						initorder_redpacket.setTextColor(getResources().getColor(R.color.lizard_initorder_gray));
						redPacketBean = null;
					}
				}
				break;
				//邀请码
			case 3:
				if (data != null) {
					// The promo code screen returns a state flag and the code text;
					// checkOrderPrice sends the text only when that flag is true.
					promocodestate = data.getBooleanExtra("PROMOCODESTATE", false);
					promocode_content = data.getStringExtra("MCONTENT");
					initorder_promocode.setText(promocode_content);
				}
				break;
			case 5://传递的支付方式
				if (data != null) {
					// Same mapping as onNewIntent: Alipay wins if both flags are set, and if
					// neither is set payState is left unchanged.
					paymodle = (PayModleBean) data.getSerializableExtra("PAYMODLE");
					if (paymodle.isAlibaba_state()) {
						payState.setAlibaba_state(true);
						payState.setWeixin_state(false);
						initorder_paymodle.setText(getResources().getString(R.string.paymodle_alipapa_title));
					}else if (paymodle.isWeixin_state()) {
						payState.setAlibaba_state(false);
						payState.setWeixin_state(true);
						initorder_paymodle.setText(getResources().getString(R.string.paymodle_weixing_title));
					}
				}
				break;
				//次数卡
			case 6:
				if (data != null) {
					checkNumberCard = (NumberCardBean)data.getSerializableExtra("NUMBERCARD");
					// Picking a number card drops the discount card and its deduction.
					checkDisountCard = null;
					pricebean.setDiscount_price(0);
					if (checkNumberCard != null) {
						if (checkNumberCard.isIscheck()) {
							// A number card covers the base service money; any selected red packet
							// is dropped, and the red packet row shows not available.
							initorder_cardVoucher.setText("次数卡抵消基本费用"+carOrder.getBase_money()+"元");
							pricebean.setNumber_price(carOrder.getBase_money());
							if (redPacketBean != null && redPacketBean.isCheck_state()) {
								pricebean.setRedpacket_price(0);
								redPacketBean = null;
							}
							initorder_redpacket.setText(getResources().getString(R.string.initorder_noeable));
							initorder_redpacket.setTextColor(getResources().getColor(R.color.lizard_accountsafe_gry));
							// initorder_moneychange holds text such as -12.00元. Taking the part
							// before 元 and dropping the leading sign gives 12.00, and any positive
							// value means a shown balance deduction, which is cleared here.
							String string = initorder_moneychange.getText().toString().trim();
							if (!TextUtils.isEmpty(string) && !string.equals("") && string.length()>1) {
								if (Double.parseDouble(string.split("元")[0].substring(1)) > 0) {
									initorder_moneychange.setText("");
									pricebean.setBalance_price(0);
									getPayMoney(pricebean);
									initorder_money.setText(String.format("%.2f", balance_money)+"元");
								}
							}
							changeBalanceMoney();
						}
					}else {
						// Without a number card, both the card row and the red packet row go back
						// to not used, and the number card deduction is removed.
						initorder_cardVoucher.setText(getResources().getString(R.string.initorder_no_user));//次数卡
						initorder_redpacket.setText(getResources().getString(R.string.initorder_no_user));//红包
						initorder_redpacket.setTextColor(getResources().getColor(R.color.lizard_initorder_gray));
						pricebean.setNumber_price(0);
						changeBalanceMoney();
					}
				}
				break;
			default:
				break;
			}
			//计算
			getPayMoney(pricebean);
		} 
	}
	/**
	 * 余额自动减
	 */
	private void changeBalanceMoney(){
		// Acts only when a balance deduction was applied: the box is unchecked, the deduction
		// zeroed, the amount recomputed and the full balance shown again. setChecked(false) also
		// fires the checkbox listener, whose uncheck branch repeats this reset, clears
		// balance_state and clears the balance flag in payState.
		if (balance_state) {
			balance_cb.setChecked(false);
			pricebean.setBalance_price(0);
			getPayMoney(pricebean);
			initorder_moneychange.setText("");
			initorder_money.setText(String.format("%.2f", balance_money)+"元");
		}
	}
	private void getBalanceHttp() {
		// Without a network connection or a stored token, only a toast is shown and no request is
		// made.
		if (!TANetWorkUtil.isNetworkConnected(this)) {
			Toast.makeText(this, getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
		} else {
			showProgressDialog();
			m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this, getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", m_token);
				// The reply reaches m_handler as message 100 with the response body on success, or
				// as message 101 otherwise.
				m_task.startPostTask("yidaojia-app/user/getUserInfo", map,
						new ILizardReqListener() {
					@Override
					public void onComplete(LizardResponse reponse, Exception exception) {
						// An invalid response is reported as a request failure, which also closes
						// the progress dialog.
						if (reponse.isValid()) {
							if (reponse.isOKCode()) {
								m_handler.sendMessage(m_handler.obtainMessage(100,
										reponse.getmObjCon()));
							} else {
								m_handler.sendMessage(m_handler.obtainMessage(101,
										reponse.getInfo()));
							}
						} else {
							m_handler.sendEmptyMessage(101);
						}
					}
				}, false, false);
			}
		}
	}
	/**
	 * Applies or removes the balance deduction when the box toggles. A check is refused when the
	 * shown balance is 0 or the amount due is already 0; otherwise the deduction is the smaller of
	 * the balance and the amount due.
	 */
	public class myBanlanceCBListenser implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean ischeck) {
			if (ischeck) {
				// Reads the balance back from text such as 12.50元, so the balance view must keep
				// that format.
				if (Double.parseDouble(initorder_money.getText().toString().trim().split("元")[0]) == 0) {
					Toast.makeText(InitOrderActivity.this, getResources().getString(R.string.initorder_no_money), Toast.LENGTH_SHORT).show();
					// A refused check is undone by posting 1029 rather than unchecking inside this
					// callback; returning early skips marking balance use in payState.
					if (balance_cb.isChecked()) {
						m_handler.sendMessage(m_handler.obtainMessage(1029));
						return;
					}
				}else if (Double.parseDouble(initorder_sure.getText().toString().trim().split("元")[0].split("付")[1]) == 0) {
					Toast.makeText(InitOrderActivity.this, "无需使用余额", Toast.LENGTH_SHORT).show();
					if (balance_cb.isChecked()) {
						m_handler.sendMessage(m_handler.obtainMessage(1029));
						return;
					}
				}else {
					balance_state = ischeck;
					//余额 >= 支付金额
					if (balance_money > getPayMoney(pricebean)||balance_money==getPayMoney(pricebean)) {
						initorder_moneychange.setText("-"+String.format("%.2f",getPayMoney(pricebean))+"元");
						initorder_moneychange.setTextColor(getResources().getColor(R.color.orange_textview));
						double balanceMoney = balance_money-getPayMoney(pricebean);
						initorder_money.setText(String.format("%.2f", balanceMoney)+"元");
						pricebean.setBalance_price(getPayMoney(pricebean));
						getPayMoney(pricebean);
					}
					//余额 < 支付金额
					if (balance_money < getPayMoney(pricebean)) {
						initorder_moneychange.setText("-"+String.format("%.2f", balance_money)+"元");
						initorder_moneychange.setTextColor(getResources().getColor(R.color.orange_textview));
						initorder_money.setText("0.0元");
						pricebean.setBalance_price(balance_money);
						getPayMoney(pricebean);
					}
				}
				payState.setBanlance_state(true);
			}else {
				// Only undoes a deduction that was applied; a rejected check never set
				// balance_state, so unchecking it leaves the price alone.
				if (balance_state) {
					balance_state = ischeck;
					initorder_moneychange.setText("");
					pricebean.setBalance_price(0);
					getPayMoney(pricebean);
					initorder_money.setText(String.format("%.2f", balance_money)+"元");
				}
				payState.setBanlance_state(false);
			}
		}
		
	}
	/**
	 * 选中最终的金额
	 */
	private double getPayMoney(OrderPraceBean pricebean){
		// Starts from need_money and subtracts each positive deduction in the order number card,
		// discount, red packet, balance, then writes the result to the confirm button, so every
		// call also refreshes that text. For example, 35 less a 10 discount less a 30 red packet
		// gives -5, clamped to 0 after the red packet step.
		double other_price = 0.0;
		//        pricebean.getNumber_price()--------次数卡抵扣
		if (pricebean == null) {
			return other_price;
		}else {
			//          pricebean.getDiscount_price()--------抵用券抵扣
			other_price = need_money;
			if (pricebean.getNumber_price() > 0) {//次数卡
				other_price = other_price - pricebean.getNumber_price() ;
			}
			//抵用券
			if (pricebean.getDiscount_price() > 0) {
				other_price = other_price - pricebean.getDiscount_price() ;
			}
			//红包
			if (pricebean.getRedpacket_price() > 0) {
				other_price = other_price -pricebean.getRedpacket_price();
				if(other_price < 0){
					other_price = 0;
				}
			}
			//balance
			if (pricebean.getBalance_price() > 0) {
				other_price = other_price -pricebean.getBalance_price() ;
			}
			// A positive amount shows the payment method row; at 0 the row is hidden unless a
			// number card is checked, and the button shows 0.00.
			if (other_price > 0) {
				relative_seven.setVisibility(View.VISIBLE);
				initorder_sure.setText("还需支付"+String.format("%.2f", other_price)+"元,确定");
			}else {
				other_price = 0;
				if (checkNumberCard != null &&checkNumberCard.isIscheck()) {
				}else {
					relative_seven.setVisibility(View.GONE);
				}
				initorder_sure.setText("还需支付"+String.format("%.2f", other_price)+"元,确定");
			}
		}
		return other_price;
	} 

	/**
	 * Builds the price check request from carOrder, the balance and every current choice, then
	 * posts it; nothing is sent without a network connection, a token or carOrder.
	 */
	private void checkOrderPrice(){
		if (!TANetWorkUtil.isNetworkConnected(this)) {
			Toast.makeText(this, getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> map = new HashMap<String, String>();
			m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this, getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
			} else {
				map.put("token", m_token);
				if (carOrder != null) {
					map.put("orderId", String.valueOf(carOrder.getOrderId()));//订单id
					map.put("price", String.valueOf(carOrder.getPrice()));//订单总金额
					if (carOrder.isAttachmentFlag() ) {
						map.put("attachmentFlag", "1");//订单附加项0:无附加项  1:有附加项
					}else {
						map.put("attachmentFlag", "0");
					}
					// account carries the whole loaded balance, not the deducted part;
					// isUseBalance below says whether the balance is used.
					map.put("account", String.valueOf(balance_money));//余额
					// The amount due is parsed from the button text, for example 还需支付15.00元,确定
					// gives 15.00, and is kept in need_othermoney for the reply handler.
					need_othermoney = initorder_sure.getText().toString().trim().split("元")[0].split("付")[1];//额外支付金额
					if (!need_othermoney.equals(" ")&&need_othermoney!=null ) {//需要额外支付金额
						map.put("needToPay", need_othermoney);
					}
					// 需要将支付方式 传递过去
					if (payState != null) {
						Log.i(TAG, "payState"+payState.toString());
						if (payState.isAlibaba_state() && !payState.isWeixin_state()) {
							payType = 0;
							map.put("payType", String.valueOf(payType));//支付宝
						}else if (!payState.isAlibaba_state() && payState.isWeixin_state()) {
							payType = 1;
							map.put("payType", String.valueOf(payType));//微信
						}else {
							payType = 0;
							map.put("payType", String.valueOf(payType));//默认支付宝
						}
						if (redPacketBean != null && redPacketBean.isCheck_state()) {//选中的红包id
							map.put("redPacketId", String.valueOf(redPacketBean.getRedpacket_id()));
						}
						if (balance_cb.isChecked()) {//判断余额是否选中
							map.put("isUseBalance", "1");//1 标识使用余额 0标识未使用余额
						}else {
							map.put("isUseBalance", "0");
						}
						if (checkNumberCard != null && checkNumberCard.isIscheck()) {//次数卡
							map.put("numberCard", String.valueOf(checkNumberCard.getCard_id()));
						}
						if (checkDisountCard != null && checkDisountCard.isIscheck()) {//抵用券
							map.put("discountCard", String.valueOf(checkDisountCard.getCard_id()));
						}
						// The promo code is sent only when the promo screen reported a true state
						// and returned non-empty text.
						if (promocodestate&& !TextUtils.isEmpty(promocode_content)) {//邀请码
							map.put("discount", promocode_content);//邀请码内容
						}
						showProgressDialog("核对中!请稍等...");						
						// Replies reach m_handler as 1048 with the body on success, 1049 with the
						// info code when refused, and 101 when the response is invalid.
						m_task.startPostTask("yidaojia-app/user/order/checkPrice",map, new ILizardReqListener() {
							@Override
							public void onComplete(LizardResponse reponse, Exception exception) {
								if (reponse.isValid()) {
									if (reponse.isOKCode()) {
										m_handler.sendMessage(m_handler.obtainMessage(1048,
												reponse.getmObjCon()));
									} else {
										m_handler.sendMessage(m_handler.obtainMessage(1049,
												reponse.getInfo()));
									}
								} else {
									m_handler.sendEmptyMessage(101);
								}
							}
						}, false, false);
					}else {
						Log.i(TAG, "支付方式未填");
					}
				}else {
					Log.i(TAG, "carOrder信息有误");
				}
			}
		}
	}

	/**
	 * Asks before leaving. Confirming finishes the screen, first starting HomeActivity unless the
	 * screen was opened from order detail; if type is null, confirming does nothing.
	 */
	private void noticationDialog(){
		final LizardAlertDialog lizardAlertDialog = new LizardAlertDialog(this, getResources().getString(R.string.initorder_back_dialog_title), 
				getResources().getString(R.string.initorder_back_dialog_content),
				getResources().getString(R.string.initorder_back_dialog_sure), getResources().getString(R.string.initorder_back_dialog_cancle),
				R.style.lizard_alert_dialog,new LizardAlertDialog.LizardAlertDialogListener(){
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.positiveButton:
					if(type != null){
						if(type.equals("ORDERDETAIL")){
							finish();
						}else{
							Intent intent = new Intent(InitOrderActivity.this, HomeActivity.class);
							startActivity(intent);
							finish();
						}
					}
					break;
				default:
					break;
				}
			}
		});

		lizardAlertDialog.show();
	}

	
	/**
	 * 重新设置页面的选中状态
	 */
	@Override
	protected void onNewIntent(Intent _intent) {
		// A new Intent carrying PAYMODLE updates the payment method the same way resultCode 5 does
		// in onActivityResult.
		super.onNewIntent(_intent);
		setIntent(_intent);
		if(_intent != null){
			paymodle =(PayModleBean) _intent.getSerializableExtra("PAYMODLE");
			if (paymodle.isAlibaba_state()) {
				payState.setAlibaba_state(true);
				payState.setWeixin_state(false);
				initorder_paymodle.setText(getResources().getString(R.string.paymodle_alipapa_title));
			}else if (paymodle.isWeixin_state()) {
				payState.setAlibaba_state(false);
				payState.setWeixin_state(true);
				initorder_paymodle.setText(getResources().getString(R.string.paymodle_weixing_title));
			}
		}
	}
	
}
