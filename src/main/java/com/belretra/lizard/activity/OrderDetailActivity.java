/*
 * Shows one service order's details and lets the user act on it: refund, cancel, leave a message,
 * pay again, agree, view the report or evaluate. The order code comes from the bean in the
 * launching intent. onCreate fetches the full detail and the message list over HTTP, and each
 * request callback posts a numbered message to m_handler, which updates the views on the main
 * thread. Parsed detail is kept in detailBean. statusNotication maps its order status to a status
 * hint and to the labels of the three bottom buttons, and onClick picks a button's action by
 * comparing its current label with string resources. Repayment goes through an Alipay PayTask on a
 * worker thread or a WeChat PayReq, and the Alipay result comes back through the same handler.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.OrderMsgListViewAdapter;
import com.belretra.lizard.activity.bean.OrderDetailBean;
import com.belretra.lizard.activity.bean.OrderLeaveMsgBean;
import com.belretra.lizard.activity.bean.OrderServiceBean;
import com.belretra.lizard.activity.bean.PayObjectBean;
import com.belretra.lizard.alipay.PayResult;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.KnowAlertDialog;
import com.belretra.lizard.view.LizardAlertDialog;
import com.belretra.lizard.view.LizardListview;
import com.belretra.lizard.view.LizardOrderDetailLeaveMsgDialog;
import com.belretra.lizard.wxapi.WXPayEntryActivity;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends WXPayEntryActivity, so showProgressDialog and dismissProgressDialog, which this class
 * calls but does not define, come from that superclass chain. Also acts as the click listener for
 * the back button, the dial button and the three bottom buttons.
 */
public class OrderDetailActivity extends WXPayEntryActivity implements
		View.OnClickListener {

	private static final int orderdetail = 1;

	private static final String TAG = OrderDetailActivity.class.getName();
	/**
	 * WeChat API handle, created and registered in onCreate; handler case 1040 sends the built
	 * PayReq through it.
	 */
	private IWXAPI mIwxapi;
	private Intent m_intent;
	private Context m_context;
	private Button top_left_tv;// 返回按钮
	/**
	 * Filled by getJsonData from a detail or cancel response, and null until the first such
	 * response is parsed. Prices, status times, pay type and image names are all read from here.
	 */
	private OrderDetailBean detailBean;
	/**
	 * Shared by the refund and cancel confirmations. Each button press replaces it with a new
	 * dialog, and handler cases 1059, 1060, 1042 and 1043 dismiss whichever one is current if it
	 * is still showing.
	 */
	private LizardAlertDialog dialog;
	private LizardOrderDetailLeaveMsgDialog msgDialog;
	private KnowAlertDialog agreeDialog;
	private Button order_employbtn;// 拨打接单人的电话号码
	private TextView order_status_tv;// 订单状态
	private TextView order_statustime_tv;// 订单状态时间提示语
	private TextView order_employname_tv;// 接单人姓名
	private TextView order_employphone_tv;// 接单人电话
	private TextView order_username_tv;// 用户姓名
	private String timeContent = null;// 订单状态时间提示语
	private TextView order_userphone_tv;// 用户电话
	private TextView order_shopname_tv;// 门店名
	private TextView order_shopaddress_tv;// 门店地址
	private TextView order_carname_tv;// 车型
	private TextView order_carlicense_tv;// 车牌
	private TextView order_type_price_tv;// 订单金额
	private TextView order_numbercode_price_tv;// 年卡/服务卡金额
	private TextView order_discountcode_price_tv;// 折扣卡金额
	private TextView order_redpacket_price_tv;// 红包金额
	private TextView order_banlance_price_tv;// 余额
	private TextView order_needmoney_price_tv;// 还需要付的钱
	private TextView order_code_tv;// 订单编号
	private TextView order_createtime_tv;// 订单创建时间
	private TextView order_paytime_tv;// 订单支付时间
	private TextView order_starttime_tv;// 订单开始时间
	private TextView order_stoptime_tv;// 订单结束时间
	private TextView order_bottomone_tv;// 按钮1
	private TextView order_bottomtwo_tv;// 按钮2
	private TextView order_bottomthree_tv;// 按钮3
	/**
	 * Order passed in by the launching activity under ORDERBEAN. Every request takes its orderCode
	 * from here, not from detailBean.
	 */
	private OrderServiceBean m_order_bean;
	private int order_wait = 0;
	private int order_back = 0;
	/**
	 * Issues every POST request on this screen; both trailing boolean arguments are false on each
	 * call here.
	 */
	private LizardReqManageTask m_task;
	@SuppressWarnings("unused")
	private String m_token;// token值
	private LizardListview m_listview;
	private OrderMsgListViewAdapter msgAdapter;
	/**
	 * Same list instance handed to msgAdapter in init, so handler case 1062 can clear and refill
	 * it in place.
	 */
	private List<OrderLeaveMsgBean> msgBeans;
	private String fromParent = null;// 记录父类来源
	private TextView order_one_title = null;
	private TextView order_two_title = null;
	private TextView order_three_title = null;
	/**
	 * Set true only when a refund, cancel or agree call succeeds; back navigation then sets a
	 * result so the caller can refresh.
	 */
	private boolean changeOrderState = false;
	/**
	 * Value 1, used both as the request code for EvaluationActivity and as the result code
	 * returned to a caller whose MPARENT is HOMEFRAGMENT.
	 */
	private static final int OrderDetailCode = 1;
	/**
	 * Draft text of the leave-message dialog. It is kept when the dialog is cancelled or a send
	 * fails, so reopening the dialog shows it again, and it is cleared only after a send succeeds
	 * in case 1044.
	 */
	private String leaveMsg = null;
	private ScrollView mScrollView;
	private ImageView order_type_iv;
	private ImageView order_neiwash_iv;
	private ImageView order_tips_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The WeChat API must be created and registered before handler case 1040 sends any PayReq
		// through it.
		mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		mIwxapi.registerApp("YOUR_WX_APP_ID");
		setContentView(R.layout.activity_orderdetail);
		// Hands this activity to the application object's addList.
		LizardApplicaction.getInstance().addList(this);
		// init must run first because it reads the order bean that every request needs and creates
		// m_task and msgAdapter, which initViewData uses. findViewById must come before
		// viewListener and initViewData, which both touch the views.
		init();
		findViewById();
		viewListener();
		initViewData();

	}

	/**
	 * Runs the PayTask.pay call on a new thread rather than the main thread and posts the raw
	 * result string as message 1050, so handleMessage can read its status on the main thread. An
	 * empty or null pay string only shows a toast and starts nothing.
	 */
	protected void aliPayRequest(final String pay_info) {
		String payString = pay_info;
		if (!TextUtils.isEmpty(payString)) {
			final Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(OrderDetailActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(pay_info);

					// obtainMessage(1050, result) carries the result string as msg.obj; case 1050
					// wraps it in PayResult.
					m_handler.sendMessage(m_handler.obtainMessage(
							1050, result));
				}
			};

			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} else {
			Toast.makeText(OrderDetailActivity.this, "支付请求参数异常",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the caller tag (MPARENT) and the order bean (ORDERBEAN) from the launching intent,
	 * then builds the request task and the message adapter over the still-empty msgBeans list.
	 */
	private void init() {
		m_intent = getIntent();
		m_context = this;
		if (m_intent != null) {
			fromParent = m_intent.getStringExtra("MPARENT");
			m_order_bean = (OrderServiceBean) m_intent
					.getSerializableExtra("ORDERBEAN");
		}
		m_task = new LizardReqManageTask(m_context);
		msgBeans = new ArrayList<OrderLeaveMsgBean>();
		msgAdapter = new OrderMsgListViewAdapter(m_context, msgBeans);
	}

	/**
	 * Binds every widget of activity_orderdetail, so it must run after setContentView, which
	 * onCreate does.
	 */
	private void findViewById() {
		top_left_tv = (Button) findViewById(R.id.orderdetail_order_top_left);
		order_status_tv = (TextView) findViewById(R.id.orderdetail_order_status);
		order_statustime_tv = (TextView) findViewById(R.id.orderdetail_order_statustime);
		order_employname_tv = (TextView) findViewById(R.id.orderdetail_order_employname);
		order_employphone_tv = (TextView) findViewById(R.id.orderdetail_order_employphonecode);
		order_employbtn = (Button) findViewById(R.id.orderdetail_order_employphonebtn);
		order_username_tv = (TextView) findViewById(R.id.orderdetail_order_username);
		order_userphone_tv = (TextView) findViewById(R.id.orderdetail_order_userphone);
		order_shopname_tv = (TextView) findViewById(R.id.orderdetail_order_shopname);
		order_shopaddress_tv = (TextView) findViewById(R.id.orderdetail_order_shopaddress);
		order_carname_tv = (TextView) findViewById(R.id.orderdetail_order_carname);
		order_carlicense_tv = (TextView) findViewById(R.id.orderdetail_order_carlisense);
		order_type_price_tv = (TextView) findViewById(R.id.orderdetail_order_price);
		order_numbercode_price_tv = (TextView) findViewById(R.id.orderdetail_order_numbercode_price);
		order_discountcode_price_tv = (TextView) findViewById(R.id.orderdetail_order_discountcode_price);
		order_redpacket_price_tv = (TextView) findViewById(R.id.orderdetail_order_redpacket_price);
		order_banlance_price_tv = (TextView) findViewById(R.id.orderdetail_order_banlance_price);
		order_needmoney_price_tv = (TextView) findViewById(R.id.orderdetail_order_needmoney_price);
		order_code_tv = (TextView) findViewById(R.id.orderdetail_order_code);
		order_createtime_tv = (TextView) findViewById(R.id.orderdetail_order_createtime);
		order_paytime_tv = (TextView) findViewById(R.id.orderdetail_order_paytime);
		order_starttime_tv = (TextView) findViewById(R.id.orderdetail_order_starttime);
		order_stoptime_tv = (TextView) findViewById(R.id.orderdetail_order_stoptime);
		m_listview = (LizardListview) findViewById(R.id.orderdetail_order_message_listview);
		order_bottomone_tv = (TextView) findViewById(R.id.orderdetail_order_bottomone);
		order_bottomtwo_tv = (TextView) findViewById(R.id.orderdetail_order_bottomtwo);
		order_bottomthree_tv = (TextView) findViewById(R.id.orderdetail_order_bottomthree);
		order_one_title = (TextView) findViewById(R.id.orderdetail_order_paytime_title);
		order_two_title = (TextView) findViewById(R.id.orderdetail_order_starttime_title);
		order_three_title = (TextView) findViewById(R.id.orderdetail_order_stoptime_title);
		mScrollView = (ScrollView) findViewById(R.id.orderdetail_order_scrollview);
		order_type_iv = (ImageView) findViewById(R.id.orderdetail_order_type);
		order_neiwash_iv = (ImageView) findViewById(R.id.orderdetail_order_neiwash);
		order_tips_iv = (ImageView) findViewById(R.id.orderdetail_order_tips);
	}

	/**
	 * Every clickable view routes to onClick, which switches on the view id.
	 */
	private void viewListener() {
		top_left_tv.setOnClickListener(this);
		order_employbtn.setOnClickListener(this);
		order_bottomone_tv.setOnClickListener(this);
		order_bottomtwo_tv.setOnClickListener(this);
		order_bottomthree_tv.setOnClickListener(this);
	}

	/**
	 * Starts the detail request, attaches the adapter before the message query so case 1062 has an
	 * adapter to notify, then scrolls to the top of the page.
	 */
	private void initViewData() {
		getOrderDetailData();
		m_listview.setAdapter(msgAdapter);
		getOrderLevelMsg();
		mScrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Fetches the full order detail and posts the response object as message 100, or the info
	 * string as 101. An invalid response posts an empty 101, which closes the progress dialog. A
	 * null bean or empty order code only writes a log line.
	 */
	public void getOrderDetailData() {
		// Without a network only a toast appears; no request is sent and no progress dialog is
		// opened.
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context,
					getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			if (m_order_bean != null
					&& !m_order_bean.getOrderCode().equals("")) {
				// The progress dialog shown here is closed by handleMessage, which dismisses it
				// before handling any message.
				showProgressDialog();
				Map<String, String> map = new HashMap<String, String>();
				map.put("orderCode", m_order_bean.getOrderCode());
				m_task.startPostTask("yidaojia-app/user/order/getOrderDetail", map,
						new ILizardReqListener() {

							@Override
							public void onComplete(LizardResponse response,
									Exception e) {
								if (response.isValid()) {
									if (response.isOKCode()) {
										m_handler.sendMessage(m_handler
												.obtainMessage(
														100,
														response.getmObjCon()));
									} else {
										m_handler.sendMessage(m_handler
												.obtainMessage(
														101,
														response.getInfo()));
									}
								} else {
									m_handler.sendEmptyMessage(101);
								}
							}
						}, false, false);
			} else {
				Log.i(TAG, "订单ordercode为空");
			}

		}
	}

	/**
	 * The result is set before finish, so the caller learns that the order changed.
	 */
	@Override
	public void onBackPressed() {
		// If no refund, cancel or agree succeeded, no result is set and the caller gets
		// RESULT_CANCELED, the platform default. Example: after a cancel opened from HOMEFRAGMENT
		// the caller receives 1 (OrderDetailCode); opened from any other caller it receives
		// RESULT_OK.
		if (changeOrderState) {
			if (fromParent != null && fromParent.equals("HOMEFRAGMENT")) {
				setResult(OrderDetailCode);
			} else {
				setResult(RESULT_OK);
			}
		}
		finish();
	}

	/**
	 * For the three bottom buttons the action comes from the button's current label, which
	 * statusNotication and case 1066 write. Changing a label string resource or the label set for
	 * a status therefore changes what the button does, and a label that matches no branch does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.orderdetail_order_top_left:
			// Same result logic as onBackPressed, so the toolbar back button and the system back
			// key report changes in the same way.
			if (changeOrderState) {
				if (fromParent != null && fromParent.equals("HOMEFRAGMENT")) {
					setResult(OrderDetailCode);
				} else {
					setResult(RESULT_OK);
				}
			}
			finish();
			break;
		case R.id.orderdetail_order_employphonebtn:
			// The number is read back from the view, which case 100 fills from detailBean; trim
			// makes a whitespace-only value count as empty.
			String xiyixia_phone = order_employphone_tv.getText().toString()
					.trim();
			if (xiyixia_phone == null || xiyixia_phone.equals("")) {
				Toast.makeText(m_context, "亲!蜥蜴侠电话不可用",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed and no call is placed.
				intent.setAction("android.intent.action.DIAL");
				intent.setData(Uri.parse("tel:" + xiyixia_phone));
				startActivity(intent);
			}
			break;
		case R.id.orderdetail_order_bottomone:
			// Button one is made visible and labelled only in status 10, where it offers a refund.
			String m_bottomone = order_bottomone_tv.getText().toString().trim();
			if (m_bottomone != null
					&& m_bottomone.equals(getResources().getString(
							R.string.orderdetail_bottom_refund))) {
				// The positive button's handler here only starts refundOrderRequest; cases 1059
				// and 1060 dismiss the dialog if it is still showing.
				dialog = new LizardAlertDialog(m_context,
						"订单退款",
						"发起退款操作后，需要等待2~3个工作日，使用的卡券，红包，余额会返还至账户，支付金额自动返还到支付时用的卡。",
						getResources().getString(R.string.common_sure),
						getResources().getString(R.string.common_cancle),
						R.style.lizard_alert_dialog,
						new LizardAlertDialog.LizardAlertDialogListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.negativeButton:
									dialog.dismiss();
									break;
								case R.id.positiveButton:
									refundOrderRequest();
									break;
								default:
									break;
								}
							}
						});
				dialog.show();
			}
			break;
		case R.id.orderdetail_order_bottomtwo:
			// Button two shows cancel in status 0, refund in statuses 1, 2, 3 and 11 and after an
			// agree succeeds, leave-message in statuses 4 and 10, and look-report in status 5; it
			// is hidden otherwise.
			String m_bottomtwo = order_bottomtwo_tv.getText().toString().trim();
			if (m_bottomtwo != null
					&& m_bottomtwo.equals(getResources().getString(
							R.string.orderdetail_bottom_cancleorder))) {
				dialog = new LizardAlertDialog(m_context, "订单取消",
						"发起取消后，如果需要服务需重新下单。",
						getResources().getString(R.string.common_sure),
						getResources().getString(R.string.common_cancle),
						R.style.lizard_alert_dialog,
						new LizardAlertDialog.LizardAlertDialogListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.negativeButton:
									dialog.dismiss();
									break;
								case R.id.positiveButton:
									cancleOrderRequest();
									break;
								default:
									break;
								}
							}
						});
				dialog.show();
			} else if (m_bottomtwo != null
					&& m_bottomtwo.equals(getResources().getString(
							R.string.orderdetail_bottom_resetmeg))) {
				// The dialog opens with the saved draft leaveMsg. Both buttons store the typed
				// content back into leaveMsg, and only the positive one sends it.
				msgDialog = new LizardOrderDetailLeaveMsgDialog(m_context,
						leaveMsg, getResources().getString(
								R.string.common_sure), getResources()
								.getString(R.string.common_cancle),
						R.style.lizard_alert_dialog,
						new LizardOrderDetailLeaveMsgDialog.LizardLeaveMsgDialogListener() {

							@Override
							public void callback(View view,String content) {
								switch (view.getId()) {
								case R.id.negativeButton:
									leaveMsg = content;
									msgDialog.dismiss();
									break;
								case R.id.positiveButton:
									leaveMsg = content;
									msgDialog.dismiss();
									addOrderMessage(content);// 发起请求添加留言
									break;
								default:
									break;
								}
							}
						});
				msgDialog.show();
			} else if (m_bottomtwo != null
					&& m_bottomtwo.equals(getResources().getString(
							R.string.orderdetail_bottom_refund))) {
				dialog = new LizardAlertDialog(m_context,
						"订单退款",
						"发起退款操作后，需要等待2~3个工作日，使用的卡券，红包，余额会返还至账户，支付金额自动返还到支付时用的卡。",
						getResources().getString(R.string.common_sure),
						getResources().getString(R.string.common_cancle),
						R.style.lizard_alert_dialog,
						new LizardAlertDialog.LizardAlertDialogListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.negativeButton:
									dialog.dismiss();
									break;
								case R.id.positiveButton:
									refundOrderRequest();
									break;
								default:
									break;
								}
							}
						});
				dialog.show();
			} else if (m_bottomtwo != null
					&& m_bottomtwo.equals(getResources().getString(
							R.string.orderdetail_bottom_lookreport))) {
				// The report screen receives only ORDERCODE, taken from the intent's order bean; a
				// null or empty code only writes a log line.
				Intent m_intent = new Intent(this, ServiceReportActivity.class);
				if (m_order_bean != null && m_order_bean.getOrderCode() != null
						&& !m_order_bean.getOrderCode().equals("")) {
					m_intent.putExtra("ORDERCODE", m_order_bean.getOrderCode());
					startActivity(m_intent);
				} else {
					Log.i(TAG, "订单号有误");
				}
			}
			break;
		case R.id.orderdetail_order_bottomthree:
			// Button three shows pay in status 0, leave-message in 1, 2, 3 and 11, look-report in
			// 4, evaluate in 5, agree in 10 and apply-refund in 12.
			String m_bottomthree = order_bottomthree_tv.getText().toString()
					.trim();
			if (m_bottomthree != null
					&& m_bottomthree.equals(getResources().getString(
							R.string.orderdetail_bottom_pay))) {
				// The pay label is only written by statusNotication, which reads detailBean, so
				// detailBean is set here. With an amount still owed, for example 30.0, the order
				// is paid again in place through againPayOrder; with 0 or less the detail bean
				// goes to InitOrderActivity with TYPE set to ORDERDETAIL.
				if(detailBean.getFinalNeedToPay()>0){
					againPayOrder();// 重新支付订单
				}else{
					Intent intent = new Intent(this, InitOrderActivity.class);
					intent.putExtra("ORDERDETAIL", detailBean);
					intent.putExtra("TYPE", "ORDERDETAIL");
					startActivity(intent);
					
				}
				
			} else if (m_bottomthree != null
					&& m_bottomthree.equals(getResources().getString(
							R.string.orderdetail_bottom_resetmeg))) {
				msgDialog = new LizardOrderDetailLeaveMsgDialog(m_context,
						leaveMsg, getResources().getString(
								R.string.common_sure), getResources()
								.getString(R.string.common_cancle),
						R.style.lizard_alert_dialog,
						new LizardOrderDetailLeaveMsgDialog.LizardLeaveMsgDialogListener() {

							@Override
							public void callback(View view, String content) {
								switch (view.getId()) {
								case R.id.negativeButton:
									leaveMsg = content;
									msgDialog.dismiss();
									break;
								case R.id.positiveButton:
									msgDialog.dismiss();
									leaveMsg = content;
									addOrderMessage(content);// 发起请求添加留言
									break;
								default:
									break;
								}
							}
						}

				);
				msgDialog.show();
			} else if (m_bottomthree != null
					&& m_bottomthree.equals(getResources().getString(
							R.string.orderdetail_bottom_lookreport))) {
				Intent m_intent = new Intent(this, ServiceReportActivity.class);
				if (m_order_bean != null && m_order_bean.getOrderCode() != null
						&& !m_order_bean.getOrderCode().equals("")) {
					m_intent.putExtra("ORDERCODE", m_order_bean.getOrderCode());
					startActivity(m_intent);
				} else {
					Log.i(TAG, "订单号有误");
				}
			} else if (m_bottomthree != null
					&& m_bottomthree.equals(getResources().getString(
							R.string.orderdetail_bottom_evaluation))) {
				Intent m_intent = new Intent(this, EvaluationActivity.class);
				if (m_order_bean != null && m_order_bean.getOrderCode() != null
						&& !m_order_bean.getOrderCode().equals("")) {
					m_intent.putExtra("ORDERCODE", m_order_bean.getOrderCode());
					// Started for a result with OrderDetailCode; onActivityResult then refetches
					// the detail, so the new status after evaluating shows up.
					startActivityForResult(m_intent, OrderDetailCode);
				} else {
					Log.i(TAG, "订单号有误");
				}
			} else if (m_bottomthree != null
					&& m_bottomthree.equals(getResources().getString(
							R.string.orderdetail_bottom_applyrefund))) {
				dialog = new LizardAlertDialog(m_context,
						"订单退款",
						"发起退款操作后，需要等待2~3个工作日，使用的卡券，红包，余额会返还至账户，支付金额自动返还到支付时用的卡。",
						getResources().getString(R.string.common_sure),
						getResources().getString(R.string.common_cancle),
						R.style.lizard_alert_dialog,
						new LizardAlertDialog.LizardAlertDialogListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.negativeButton:
									dialog.dismiss();
									break;
								case R.id.positiveButton:
									refundOrderRequest();
									break;
								default:
									break;
								}
							}
						});
				dialog.show();
			} else if (m_bottomthree != null
					&& m_bottomthree.equals(getResources().getString(
							R.string.orderdetail_bottom_agreecontrol))) {
				// The dialog shows detailBean's empMessage and takes a single button label;
				// pressing it calls agreeControl directly.
				agreeDialog = new KnowAlertDialog(m_context, getResources()
						.getString(R.string.orderdetail_agree_title),
						detailBean.getEmpMessage(), getResources().getString(
								R.string.orderdetail_agree_posbtn),
						R.style.lizard_alert_dialog,
						new KnowAlertDialog.KnowAlertDialogListener() {

							@Override
							public void onClick(View view) {
								agreeControl();
							}
						});
				agreeDialog.show();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Sends the user's agreement with the token, the order code and the order status, both taken
	 * from the intent's bean rather than detailBean. Success posts 1066, which switches the
	 * buttons to the status-11 layout without refetching; a server error or an invalid response
	 * posts 1067, which shows a retry toast.
	 */
	protected void agreeControl() {
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context,
					getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			String m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this,
						getResources().getString(R.string.token_error),
						Toast.LENGTH_SHORT).show();
			} else {
				// TextUtils.isEmpty treats a null code the same as an empty one.
				if (TextUtils.isEmpty(m_order_bean.getOrderCode())) {
					Log.i(TAG, "订单号为空");
				} else {
					showProgressDialog();
					Map<String, String> map = new HashMap<String, String>();
					map.put("token", m_token);
					map.put("orderCode", m_order_bean.getOrderCode());
					map.put("orderStatus",
							String.valueOf(m_order_bean.getOrderStatus()));
					m_task.startPostTask(
							"yidaojia-app/user/order/userAgreeOrder",
							map, new ILizardReqListener() {

								@Override
								public void onComplete(LizardResponse response,
										Exception e) {
									if (response.isValid()) {
										if (response.isOKCode()) {
											m_handler.sendMessage(m_handler
													.obtainMessage(
															1066,
															response.getmObjCon()));
										} else {
											m_handler.sendMessage(m_handler
													.obtainMessage(
															1067,
															response.getInfo()));
										}
									} else {
										m_handler.sendEmptyMessage(1067);
									}
								}
							}, false, false);

				}
			}
		}

	}

	/**
	 * Posts a refund request for the current order. Success posts 1059 with the response object; a
	 * server error posts 1060 with the server's info string, and an invalid response posts 1060
	 * with "1", which makes case 1060 show the refund-failed toast.
	 */
	protected void refundOrderRequest() {
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context,
					getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			String m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this,
						getResources().getString(R.string.token_error),
						Toast.LENGTH_SHORT).show();
			} else {
				if (m_order_bean.getOrderCode() != null
						&& !m_order_bean.getOrderCode().equals("")) {
					// Progress text shown while the refund runs; handleMessage closes it when the
					// reply arrives.
					showProgressDialog("申请退款中,请稍后...");
					Map<String, String> map = new HashMap<String, String>();
					map.put("token", m_token);
					map.put("orderCode",
							String.valueOf(m_order_bean.getOrderCode()));
					m_task.startPostTask(
							"yidaojia-app/user/refund/add",
							map, new ILizardReqListener() {

								@Override
								public void onComplete(LizardResponse response,
										Exception e) {
									if (response.isValid()) {
										if (response.isOKCode()) {
											m_handler.sendMessage(m_handler
													.obtainMessage(
															1059,
															response.getmObjCon()));
										} else {
											m_handler.sendMessage(m_handler
													.obtainMessage(
															1060,
															response.getInfo()));
										}
									} else {
										m_handler.sendMessage(m_handler.obtainMessage(1060, "1"));
									}
								}
							}, false, false);

				} else {
					Log.i(TAG, "订单号为空");
				}
			}
		}

	}

	/**
	 * Builds a fresh OrderDetailBean from the response's data object. Each date field is an object
	 * whose time member holds milliseconds, formatted by Utils.getDateTimeByMillisecond; a missing
	 * or null date becomes a single space, so the views print a blank. Without a data object
	 * detailBean is left as it was. A JSONException, for example from an absent numeric key, is
	 * only printed.
	 */
	public void getJsonData(JSONObject oldobject) {
		JSONObject object;
		try {
			if (oldobject != null && !oldobject.isNull("data")) {
				object = oldobject.getJSONObject("data");
				// The new bean replaces the old one before any field is read, so a parse that
				// fails midway leaves detailBean filled only up to the failing key.
				detailBean = new OrderDetailBean();
				if (!object.isNull("acceptOrderTime")) {
					JSONObject acceptobj = object
							.getJSONObject("acceptOrderTime");
					String acceptorder = Utils.getDateTimeByMillisecond(acceptobj
							.getLong("time"));
					detailBean.setAcceptOrderTime(acceptorder);
				} else {
					detailBean.setAcceptOrderTime(" ");
				}
				if (!object.isNull("appointTime")) {
					JSONObject appointobj = object.getJSONObject("appointTime");
					String appointorder = Utils.getDateTimeByMillisecond(appointobj
							.getLong("time"));
					detailBean.setAppointTime(appointorder);
				} else {
					detailBean.setAppointTime(" ");
				}
				// getInt, getString and getDouble throw when the key is absent, so unlike the
				// dates these keys are required by the parse.
				detailBean.setAssessLevel(object.getInt("assessLevel"));
				detailBean.setAnonymous(object.getString("anonymous"));
				detailBean
						.setAttachmentFlag(object.getInt("attachmentFlag"));
				if (!object.isNull("createDate")) {
					JSONObject createobj = object.getJSONObject("createDate");
					String createorder = Utils.getDateTimeByMillisecond(createobj
							.getLong("time"));
					detailBean.setCreateDate(createorder);
				} else {
					detailBean.setCreateDate(" ");
				}
				detailBean.setCarId(object.getInt("carId"));
				detailBean.setContent(object.getString("content"));
				detailBean.setDetailAddress(object
						.getString("detailAddress"));
				detailBean.setDeviceType(object.getInt("deviceType"));
				detailBean.setDiscount(object.getString("discount"));
				detailBean
						.setDiscountCard(object.getInt("discountCard"));
				detailBean.setDiscountPrice(object
						.getDouble("discountPrice"));
				detailBean.setOrderId(object.getInt("orderId"));
				detailBean.setOrderCode(object.getString("orderCode"));
				detailBean.setDiscount(object.getString("discount"));
				detailBean.setOrderItem(object.getString("orderItem"));
				detailBean.setPrice(object.getDouble("price"));
				detailBean.setOrderType(object.getInt("orderType"));
				detailBean.setOffPrice(object.getDouble("offPrice"));
				detailBean.setPayType(object.getInt("payType"));
				detailBean.setUid(object.getInt("uid"));
				detailBean.setUserCarId(object.getInt("userCarId"));
				detailBean
						.setNetnodeId(object.getInt("netnodeId"));
				detailBean.setOrderStatus(object.getInt("orderStatus"));
				detailBean.setEmployeeId(object.getInt("employeeId"));
				detailBean.setEndPic(object.getString("endPic"));
				detailBean.setEndComment(object.getString("endComment"));
				if (!object.isNull("endOrderTime")) {
					JSONObject endobj = object.getJSONObject("endOrderTime");
					String endorder = Utils.getDateTimeByMillisecond(endobj
							.getLong("time"));
					detailBean.setEndOrderTime(endorder);
				} else {
					detailBean.setEndOrderTime(" ");
				}
				detailBean.setScore(object.getInt("score"));
				detailBean.setRedPacketId(object.getInt("redPacketId"));
				detailBean.setNumberCard(object.getInt("numberCard"));
				detailBean.setLinkmanPhone(object.getString("linkmanPhone"));
				detailBean.setMessage(object.getString("message"));
				detailBean
						.setFloatTimeFlag(object.getInt("floatTimeFlag"));
				detailBean
						.setAttachmentFlag(object.getInt("attachmentFlag"));
				detailBean
						.setEmployeeCode1(object.getString("employeeCode1"));
				detailBean
						.setEmployeeCode2(object.getString("employeeCode2"));
				detailBean
						.setEmployeeCode3(object.getString("employeeCode3"));
				detailBean
						.setTipMoney(object.getDouble("tipMoney"));
				// statusTime1 to statusTime10 all follow the same date rule; statusNotication and
				// showOrderAllTime pick among them by order status.
				if (!object.isNull("statusTime1")) {
					JSONObject Time1obj = object.getJSONObject("statusTime1");
					String Time1order = Utils.getDateTimeByMillisecond(Time1obj
							.getLong("time"));
					detailBean.setStatusTime1(Time1order);
				} else {
					detailBean.setStatusTime1(" ");
				}
				if (!object.isNull("statusTime2")) {
					JSONObject Time2obj = object.getJSONObject("statusTime2");
					String Time2order = Utils.getDateTimeByMillisecond(Time2obj
							.getLong("time"));
					detailBean.setStatusTime2(Time2order);
				} else {
					detailBean.setStatusTime2(" ");
				}
				if (!object.isNull("statusTime3")) {
					JSONObject Time3obj = object.getJSONObject("statusTime3");
					String Time3order = Utils.getDateTimeByMillisecond(Time3obj
							.getLong("time"));
					detailBean.setStatusTime3(Time3order);
				} else {
					detailBean.setStatusTime3(" ");
				}
				if (!object.isNull("statusTime4")) {
					JSONObject Time4obj = object.getJSONObject("statusTime4");
					String Time4order = Utils.getDateTimeByMillisecond(Time4obj
							.getLong("time"));
					detailBean.setStatusTime4(Time4order);
				} else {
					detailBean.setStatusTime4(" ");
				}
				if (!object.isNull("statusTime5")) {
					JSONObject Time5obj = object.getJSONObject("statusTime5");
					String Time5order = Utils.getDateTimeByMillisecond(Time5obj
							.getLong("time"));
					detailBean.setStatusTime5(Time5order);
				} else {
					detailBean.setStatusTime5(" ");
				}
				if (!object.isNull("statusTime6")) {
					JSONObject Time6obj = object.getJSONObject("statusTime6");
					String Time6order = Utils.getDateTimeByMillisecond(Time6obj
							.getLong("time"));
					detailBean.setStatusTime6(Time6order);
				} else {
					detailBean.setStatusTime6(" ");
				}
				if (!object.isNull("statusTime7")) {
					JSONObject Time7obj = object.getJSONObject("statusTime7");
					String Time7order = Utils.getDateTimeByMillisecond(Time7obj
							.getLong("time"));
					detailBean.setStatusTime7(Time7order);
				} else {
					detailBean.setStatusTime7(" ");
				}
				if (!object.isNull("statusTime8")) {
					JSONObject Time8obj = object.getJSONObject("statusTime8");
					String Time8order = Utils.getDateTimeByMillisecond(Time8obj
							.getLong("time"));
					detailBean.setStatusTime8(Time8order);
				} else {
					detailBean.setStatusTime8(" ");
				}
				if (!object.isNull("statusTime9")) {
					JSONObject Time9obj = object.getJSONObject("statusTime9");
					String Time9order = Utils.getDateTimeByMillisecond(Time9obj
							.getLong("time"));
					detailBean.setStatusTime9(Time9order);
				} else {
					detailBean.setStatusTime9(" ");
				}
				if (!object.isNull("statusTime10")) {
					JSONObject Time10obj = object.getJSONObject("statusTime10");
					String Time10order = Utils.getDateTimeByMillisecond(Time10obj
							.getLong("time"));
					detailBean.setStatusTime10(Time10order);
				} else {
					detailBean.setStatusTime10(" ");
				}

				// The start and end photo names are stored as given; of the image names, only
				// smallPic, rewardPic and washPic are loaded on this page.
				detailBean.setStartCarFrontImg(object
						.getString("startCarFrontImg"));
				detailBean.setStartCarSideImg(object
						.getString("startCarSideImg"));
				detailBean.setStartCarTyreImg(object
						.getString("startCarTyreImg"));
				detailBean.setStartCarLicenseImg(object
						.getString("startCarLicenseImg"));
				detailBean.setEndCarFrontImg(object
						.getString("endCarFrontImg"));
				detailBean.setEndCarLicenseImg(object
						.getString("endCarLicenseImg"));
				detailBean.setEndCarSideImg(object
						.getString("endCarSideImg"));
				detailBean.setEndCarTyreImg(object
						.getString("endCarTyreImg"));
				detailBean
						.setSeriesName(object.getString("seriesName"));
				detailBean.setServiceNames(object
						.getString("serviceNames"));
				detailBean.setCarLicense(object.getString("carLicense"));
				detailBean.setCarPhone(object.getString("carPhone"));
				detailBean
						.setFloatTimeFlag(object.getInt("floatTimeFlag"));
				detailBean.setHour(object.getString("hour"));
				detailBean
						.setNetNodeAddr(object.getString("netNodeAddr"));
				detailBean.setNumberCardPrice(object
						.getDouble("numberCardPrice"));
				detailBean.setPrice(object.getDouble("price"));
				detailBean.setRedPacketPrice(object
						.getDouble("redPacketPrice"));
				// finalNeedToPay decides in onClick whether pay is repeated in place or handed to
				// InitOrderActivity.
				detailBean.setFinalNeedToPay(object
						.getDouble("finalNeedToPay"));
				detailBean.setBaseServiceMoney(object
						.getDouble("baseServiceMoney"));
				detailBean.setDecreaseMoney(object
						.getDouble("decreaseMoney"));
				detailBean.setEmpMessage(object
						.getString("empMessage"));
				// The server key firstOrderFlag is stored as IsFirstOrder.
				detailBean.setIsFirstOrder(object.getInt("firstOrderFlag"));
				detailBean.setSmallPic(object.getString("smallPic"));
				detailBean.setWashPic(object.getString("washPic"));
				detailBean.setRewardPic(object.getString("rewardPic"));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps orderStatus to timeContent, a status time followed directly by a status phrase, and to
	 * the visibility, label and colours of the three bottom buttons. Statuses 6 to 9 hide all
	 * three buttons. A status outside 0 to 12 matches no case and leaves timeContent and the
	 * buttons as they were. Status 11 reads statusTime10 and status 12 reads statusTime8.
	 */
	public void statusNotication() {
		switch (detailBean.getOrderStatus()) {
		case 0:// 未付款
			// The create-date string and the need-pay phrase are joined with no separator added.
			timeContent = detailBean.getCreateDate()
					+ getResources().getString(R.string.orderdetail_order_need_pay);
			order_bottomone_tv.setVisibility(View.GONE);
			order_bottomtwo_tv.setVisibility(View.VISIBLE);
			order_bottomtwo_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_cancleorder));
			order_bottomthree_tv.setVisibility(View.VISIBLE);
			order_bottomthree_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_pay));
			// Statuses 0, 4, 5 and 10 set the third button's text white on the red background; 1,
			// 2 and 3 change only the background and keep the current text colour; 11 and 12 set
			// it black on gray.
			order_bottomthree_tv
					.setTextColor(getResources().getColor(R.color.common_white));
			order_bottomthree_tv
					.setBackgroundResource(R.drawable.float_red_icon);
			break;
		case 1:// 已付款
			timeContent = detailBean.getStatusTime1()
					+ getResources().getString(R.string.orderdetail_order_need_distribution);
			order_bottomone_tv.setVisibility(View.GONE);
			order_bottomtwo_tv.setVisibility(View.VISIBLE);
			order_bottomtwo_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_refund));
			order_bottomthree_tv.setVisibility(View.VISIBLE);
			order_bottomthree_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_resetmeg));
			order_bottomthree_tv
					.setBackgroundResource(R.drawable.float_gray_icon);
			break;
		case 2:
			timeContent = detailBean.getStatusTime2()
					+ getResources().getString(R.string.orderdetail_order_need_distribution);
			order_bottomone_tv.setVisibility(View.GONE);
			order_bottomtwo_tv.setVisibility(View.VISIBLE);
			order_bottomtwo_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_refund));
			order_bottomthree_tv.setVisibility(View.VISIBLE);
			order_bottomthree_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_resetmeg));
			order_bottomthree_tv
					.setBackgroundResource(R.drawable.float_gray_icon);
			break;
		case 3:
			timeContent = detailBean.getStatusTime3()
					+ getResources().getString(R.string.orderdetail_order_need_wait);
			order_bottomone_tv.setVisibility(View.GONE);
			order_bottomtwo_tv.setVisibility(View.VISIBLE);
			order_bottomtwo_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_refund));
			order_bottomthree_tv.setVisibility(View.VISIBLE);
			order_bottomthree_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_resetmeg));
			order_bottomthree_tv
					.setBackgroundResource(R.drawable.float_gray_icon);
			break;
		case 4:// 服务已经开始
			timeContent = detailBean.getStatusTime4()
					+ getResources().getString(R.string.orderdetail_order_need_start);
			order_bottomone_tv.setVisibility(View.GONE);
			order_bottomtwo_tv.setVisibility(View.VISIBLE);
			order_bottomtwo_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_resetmeg));
			order_bottomthree_tv.setVisibility(View.VISIBLE);
			order_bottomthree_tv.setTextColor(getResources().getColor(
					R.color.common_white));
			order_bottomthree_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_lookreport));
			order_bottomthree_tv
					.setBackgroundResource(R.drawable.float_red_icon);
			break;
		case 5:// 服务已结束
			timeContent = detailBean.getStatusTime5()
					+ getResources().getString(R.string.orderdetail_order_need_stop);
			order_bottomone_tv.setVisibility(View.GONE);
			order_bottomtwo_tv.setVisibility(View.VISIBLE);
			order_bottomtwo_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_lookreport));
			order_bottomthree_tv.setVisibility(View.VISIBLE);
			order_bottomthree_tv.setTextColor(getResources().getColor(
					R.color.common_white));
			order_bottomthree_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_evaluation));
			order_bottomthree_tv
					.setBackgroundResource(R.drawable.float_red_icon);
			break;
		case 6:// 服务已评价
			timeContent = detailBean.getStatusTime6()
					+ getResources().getString(R.string.orderdetail_order_need_envilution);
			order_bottomone_tv.setVisibility(View.GONE);
			order_bottomtwo_tv.setVisibility(View.GONE);
			order_bottomthree_tv.setVisibility(View.GONE);
			break;
		case 7:// 服务取消
			timeContent = detailBean.getStatusTime7()
					+ getResources().getString(R.string.orderdetail_order_need_cancle);
			order_bottomone_tv.setVisibility(View.GONE);
			order_bottomtwo_tv.setVisibility(View.GONE);
			order_bottomthree_tv.setVisibility(View.GONE);
			break;
		case 8:
			timeContent = detailBean.getStatusTime8()
					+ getResources().getString(R.string.orderdetail_order_need_userunagree);
			order_bottomone_tv.setVisibility(View.GONE);
			order_bottomtwo_tv.setVisibility(View.GONE);
			order_bottomthree_tv.setVisibility(View.GONE);
			break;
		case 9:// 退款成功
			timeContent = detailBean.getStatusTime9()
					+ getResources().getString(R.string.orderdetail_order_need_backmoney_success);
			order_bottomone_tv.setVisibility(View.GONE);
			order_bottomtwo_tv.setVisibility(View.GONE);
			order_bottomthree_tv.setVisibility(View.GONE);
			break;
		case 10:
			timeContent = detailBean.getStatusTime10()
					+ getResources().getString(R.string.orderdetail_refuse_order);
			// Status 10 is the only one that shows button one, with refund beside leave-message
			// and agree.
			order_bottomone_tv.setVisibility(View.VISIBLE);
			order_bottomone_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_refund));
			order_bottomtwo_tv.setVisibility(View.VISIBLE);
			order_bottomtwo_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_resetmeg));
			order_bottomthree_tv.setVisibility(View.VISIBLE);
			order_bottomthree_tv.setTextColor(getResources().getColor(
					R.color.common_white));
			order_bottomthree_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_agreecontrol));
			order_bottomthree_tv
					.setBackgroundResource(R.drawable.float_red_icon);
			break;
		case 11:
			// This layout is the same one case 1066 applies after an agree succeeds.
			timeContent = detailBean.getStatusTime10()
					+ getResources().getString(R.string.orderdetail_order_need_wait);
			order_bottomone_tv.setVisibility(View.GONE);
			order_bottomtwo_tv.setVisibility(View.VISIBLE);
			order_bottomtwo_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_refund));
			order_bottomthree_tv.setVisibility(View.VISIBLE);
			order_bottomthree_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_resetmeg));
			order_bottomthree_tv
					.setBackgroundResource(R.drawable.float_gray_icon);
			order_bottomthree_tv.setTextColor(getResources().getColor(
					R.color.common_black));
			break;
		case 12:
			timeContent = detailBean.getStatusTime8()
					+ getResources().getString(
							R.string.orderdetail_order_need_employessunagree);
			order_bottomone_tv.setVisibility(View.GONE);
			order_bottomtwo_tv.setVisibility(View.GONE);
			order_bottomthree_tv.setVisibility(View.VISIBLE);
			order_bottomthree_tv.setText(getResources().getString(
					R.string.orderdetail_bottom_applyrefund));
			order_bottomthree_tv
					.setBackgroundResource(R.drawable.float_gray_icon);
			order_bottomthree_tv.setTextColor(getResources().getColor(
					R.color.common_black));
			break;
		}

	}

	/**
	 * Cancels the order, which onClick offers only in status 0. Success posts 1042 with the
	 * response object, which case 1042 parses as order detail; a server error posts 1043 with the
	 * info string, and an invalid response posts 1043 with "1" to show the cancel-failed toast.
	 */
	public void cancleOrderRequest() {
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context,
					getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			String m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this,
						getResources().getString(R.string.token_error),
						Toast.LENGTH_SHORT).show();
			} else {
				if (m_order_bean.getOrderCode() != null
						&& !m_order_bean.getOrderCode().equals("")) {
					showProgressDialog("取消订单中,请稍后...");
					Map<String, String> map = new HashMap<String, String>();
					map.put("token", m_token);
					map.put("orderCode",
							String.valueOf(m_order_bean.getOrderCode()));
					m_task.startPostTask(
							"yidaojia-app/user/order/cancel",
							map, new ILizardReqListener() {

								@Override
								public void onComplete(LizardResponse response,
										Exception e) {
									if (response.isValid()) {
										if (response.isOKCode()) {
											m_handler.sendMessage(m_handler
													.obtainMessage(
															1042,
															response.getmObjCon()));
										} else {
											m_handler.sendMessage(m_handler
													.obtainMessage(
															1043,
															response.getInfo()));
										}
									} else {
										m_handler.sendMessage(m_handler.obtainMessage(1043, "1"));
									}
								}
							}, false, false);

				} else {
					Log.i(TAG, "订单号为空");
				}
			}
		}

	}

	// 设置显示时间
	private void showTime(boolean one_title, boolean one_tv,
			boolean two_title, boolean two_tv, boolean three_title,
			boolean three_tv) {
		// Only the three title flags are read; each value view gets the same visibility as its
		// title, and the three value flags have no effect. Six of the eight flag combinations have
		// a branch; only the second or only the third title being true matches none and leaves
		// visibility as it was.
		if (one_title && !two_title && !three_title) {
			order_one_title.setVisibility(View.VISIBLE);
			order_paytime_tv.setVisibility(View.VISIBLE);
			order_two_title.setVisibility(View.GONE);
			order_starttime_tv.setVisibility(View.GONE);
			order_three_title.setVisibility(View.GONE);
			order_stoptime_tv.setVisibility(View.GONE);
		} else if (one_title && two_title && !three_title) {
			order_one_title.setVisibility(View.VISIBLE);
			order_paytime_tv.setVisibility(View.VISIBLE);
			order_two_title.setVisibility(View.VISIBLE);
			order_starttime_tv.setVisibility(View.VISIBLE);
			order_three_title.setVisibility(View.GONE);
			order_stoptime_tv.setVisibility(View.GONE);
		} else if (one_title && !two_title && three_title) {
			order_one_title.setVisibility(View.VISIBLE);
			order_paytime_tv.setVisibility(View.VISIBLE);
			order_two_title.setVisibility(View.GONE);
			order_starttime_tv.setVisibility(View.GONE);
			order_three_title.setVisibility(View.VISIBLE);
			order_stoptime_tv.setVisibility(View.VISIBLE);
		} else if (!one_title && two_title && three_title) {
			order_one_title.setVisibility(View.GONE);
			order_paytime_tv.setVisibility(View.GONE);
			order_two_title.setVisibility(View.VISIBLE);
			order_starttime_tv.setVisibility(View.VISIBLE);
			order_three_title.setVisibility(View.VISIBLE);
			order_stoptime_tv.setVisibility(View.VISIBLE);
		} else if (!one_title && !two_title && !three_title) {
			order_one_title.setVisibility(View.GONE);
			order_paytime_tv.setVisibility(View.GONE);
			order_two_title.setVisibility(View.GONE);
			order_starttime_tv.setVisibility(View.GONE);
			order_three_title.setVisibility(View.GONE);
			order_stoptime_tv.setVisibility(View.GONE);
		} else if (one_title && two_title && three_title) {
			order_one_title.setVisibility(View.VISIBLE);
			order_paytime_tv.setVisibility(View.VISIBLE);
			order_two_title.setVisibility(View.VISIBLE);
			order_starttime_tv.setVisibility(View.VISIBLE);
			order_three_title.setVisibility(View.VISIBLE);
			order_stoptime_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Paired with the call in onPause, reports this page's foreground time to Umeng analytics.
	 */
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

	/**
	 * Queries the order's messages with the token. It opens no progress dialog, and an invalid
	 * response posts nothing, so the list just stays as it was. Success posts 1062; a server error
	 * posts 1063, which has no case and only reaches the dismiss in handleMessage.
	 */
	private void getOrderLevelMsg() {
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context,
					getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			String m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this,
						getResources().getString(R.string.token_error),
						Toast.LENGTH_SHORT).show();
			} else {
				if (m_order_bean.getOrderCode() != null
						&& !m_order_bean.getOrderCode().equals("")) {
					Map<String, String> map = new HashMap<String,String>();
					map.put("token", m_token);
					map.put("orderCode",
							String.valueOf(m_order_bean.getOrderCode()));
					m_task.startPostTask(
							"yidaojia-app/user/orderMessage/query", map,
							new ILizardReqListener() {

								@Override
								public void onComplete(LizardResponse response,
										Exception e) {
									if (response.isValid()) {
										if (response.isOKCode()) {
											m_handler.sendMessage(m_handler
													.obtainMessage(
															1062,
															response.getmObjCon()));
										} else {
											m_handler.sendMessage(m_handler
													.obtainMessage(
															1063,
															response.getInfo()));
										}
									}
								}
							}, false, false);

				} else {
					Log.i(TAG, "订单号为空");
				}
			}
		}
	}

	private void addOrderMessage(String content) {
		String mContent = content;
		// Rejects null, empty and a single space; two spaces or text with surrounding spaces still
		// pass.
		if (!TextUtils.isEmpty(mContent) && !mContent.equals(" ")) {
			if (!TANetWorkUtil.isNetworkConnected(m_context)) {
				Toast.makeText(m_context,
						getResources().getString(R.string.http_net_error),
						Toast.LENGTH_SHORT).show();
			} else {
				String m_token = UserInformSP.getIntance().getUserToken();
				if (TextUtils.isEmpty(m_token)) {
					Toast.makeText(this,
							getResources().getString(R.string.token_error),
							Toast.LENGTH_SHORT).show();
				} else {
					if (m_order_bean.getOrderCode() != null
							&& !m_order_bean.getOrderCode().equals("")) {
						// Success posts 1044, which clears the draft and reloads the list; a
						// server error posts 1045, whose info "1" shows the no-emoji toast; an
						// invalid response posts 101, which has no case and only closes the
						// progress dialog.
						showProgressDialog();
						Map<String, String> map = new HashMap<String, String>();
						map.put("token", m_token);
						map.put("orderCode",
								String.valueOf(m_order_bean.getOrderCode()));
						map.put("content", mContent);
						map.put("messageType", "1");
						m_task.startPostTask(
								"yidaojia-app/user/orderMessage/addMsg", map,
								new ILizardReqListener() {

									@Override
									public void onComplete(
											LizardResponse response, Exception e) {
										if (response.isValid()) {
											if (response.isOKCode()) {
												m_handler
														.sendMessage(m_handler
																.obtainMessage(
																		1044,
																		response.getmObjCon()));
											} else {
												m_handler
														.sendMessage(m_handler
																.obtainMessage(
																		1045,
																		response.getInfo()));
											}
										} else {
											m_handler.sendEmptyMessage(101);
										}
									}
								}, false, false);

					} else {
						Log.i(TAG, "订单号为空");
					}
				}
			}
		} else {
			// 输入框为空
			Toast.makeText(m_context,
					getResources().getString(R.string.input_empty),
					Toast.LENGTH_SHORT).show();
		}
	}

	// 显示时间
	private void showOrderAllTime() {
		// Status 0 shows no time rows; 1, 2, 3, 10, 11 and 12 show only the pay time; 4 adds the
		// service start; 5 and 6 add the service end; 7 shows only the cancel time; 8 and 9 show
		// the pay time plus a cancel row from statusTime8 or statusTime9. The row titles are set
		// here, over any layout text.
		if (detailBean.getOrderStatus() == 0) {
			showTime(false, false, false, false, false, false);
		} else if (detailBean.getOrderStatus() == 1) {
			showTime(true, true, false, false, false, false);
			order_one_title.setText("支付时间");
			// Concatenating with "" prints a null time as the text null; getJsonData already turns
			// missing times into a single space.
			order_paytime_tv.setText("" + detailBean.getStatusTime1());
		} else if (detailBean.getOrderStatus() == 2) {
			showTime(true, true, false, false, false, false);
			order_one_title.setText("支付时间");
			order_paytime_tv.setText("" + detailBean.getStatusTime1());
		} else if (detailBean.getOrderStatus() == 3) {
			showTime(true, true, false, false, false, false);
			order_one_title.setText("支付时间");
			order_paytime_tv.setText("" + detailBean.getStatusTime1());
		} else if (detailBean.getOrderStatus() == 4) {
			showTime(true, true, true, true, false, false);
			order_one_title.setText("支付时间");
			order_paytime_tv.setText("" + detailBean.getStatusTime1());
			order_two_title.setText("服务开始");
			order_starttime_tv.setText("" + detailBean.getStatusTime4());
		} else if (detailBean.getOrderStatus() == 5) {
			showTime(true, true, true, true, true, true);
			order_one_title.setText("支付时间");
			order_paytime_tv.setText("" + detailBean.getStatusTime1());
			order_two_title.setText("服务开始");
			order_starttime_tv.setText("" + detailBean.getStatusTime4());
			order_three_title.setText("服务结束");
			order_stoptime_tv.setText("" + detailBean.getStatusTime5());
		} else if (detailBean.getOrderStatus() == 6) {
			showTime(true, true, true, true, true, true);
			order_one_title.setText("支付时间");
			order_paytime_tv.setText("" + detailBean.getStatusTime1());
			order_two_title.setText("服务开始");
			order_starttime_tv.setText("" + detailBean.getStatusTime4());
			order_three_title.setText("服务结束");
			order_stoptime_tv.setText("" + detailBean.getStatusTime5());
		} else if (detailBean.getOrderStatus() == 7) {
			showTime(true, true, false, false, false, false);
			order_one_title.setText("取消时间");
			order_paytime_tv.setText("" + detailBean.getStatusTime7());
		} else if (detailBean.getOrderStatus() == 8) {
			showTime(true, true, true, true, false, false);
			order_one_title.setText("支付时间");
			order_paytime_tv.setText("" + detailBean.getStatusTime1());
			order_two_title.setText("取消时间");
			order_starttime_tv.setText("" + detailBean.getStatusTime8());
		} else if (detailBean.getOrderStatus() == 9) {
			showTime(true, true, true, true, false, false);
			order_one_title.setText("支付时间");
			order_paytime_tv.setText("" + detailBean.getStatusTime1());
			order_two_title.setText("取消时间");
			order_starttime_tv.setText("" + detailBean.getStatusTime9());
		} else if (detailBean.getOrderStatus() == 10) {
			showTime(true, true, false, false, false, false);
			order_one_title.setText("支付时间");
			order_paytime_tv.setText("" + detailBean.getStatusTime1());
		} else if (detailBean.getOrderStatus() == 11) {
			showTime(true, true, false, false, false, false);
			order_one_title.setText("支付时间");
			order_paytime_tv.setText("" + detailBean.getStatusTime1());
		} else if (detailBean.getOrderStatus() == 12) {
			showTime(true, true, false, false, false, false);
			order_one_title.setText("支付时间");
			order_paytime_tv.setText("" + detailBean.getStatusTime1());
		}
	}

	/**
	 * Created with the activity on the main thread, so it runs on the main looper; request
	 * callbacks and the Alipay thread post here so that every view update happens on that thread.
	 */
	private Handler m_handler = new Handler() {

		public void handleMessage(Message msg) {

			// Runs before every message, so codes with no case, such as 101 and 1063, only close
			// the progress dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case 100:
				JSONObject oldobject = (JSONObject) msg.obj;
				// Parsing and the status line come first because the rest of this case reads the
				// new detailBean.
				updataOrderStateAndTime(oldobject);
				// The employee-name row shows a fixed resource label whatever the order holds.
				order_employname_tv.setText(getResources().getString(
						R.string.orderdetail_employ_name_tv)
						+ "");
				if (detailBean != null) {
					// The washer's phone (employeeCode2) is what the dial button calls.
					order_employphone_tv.setText(detailBean.getEmployeeCode2() + "");
					// 匿名
					if (detailBean.getAnonymous() != null
							&& !detailBean.getAnonymous().equals("")) {
						order_username_tv.setText(detailBean.getAnonymous());
					} else {
						// Without an anonymous name, shows the stored phone from index 7 on plus a
						// suffix: an 11-character phone 12345678901 shows 8901.
						if (UserInformSP.getIntance() != null) {
							order_username_tv.setText(UserInformSP
									.getIntance().getPhone().substring(7)
									+ "用户");
						}
					}
					order_userphone_tv.setText(detailBean.getLinkmanPhone()
							+ "");
					order_shopname_tv.setText(detailBean.getDetailAddress()
							+ "");
					order_shopaddress_tv.setText(detailBean.getNetNodeAddr()
							+ "");
					order_carname_tv.setText(detailBean.getSeriesName());
					order_carlicense_tv.setText(detailBean.getCarLicense()
							+ "");

					// 图片加载
					getImageData(order_type_iv, detailBean.getSmallPic());

					try {
						// The tip image shows only when tipMoney is positive and the inner-wash
						// image only when attachmentFlag is 1. Any exception in this block is
						// swallowed, so the price rows below still fill.
						if (detailBean.getTipMoney() > 0.0) {
							order_tips_iv.setVisibility(View.VISIBLE);
							getImageData(order_tips_iv,
									detailBean.getRewardPic());
						} else {
							order_tips_iv.setVisibility(View.GONE);
						}

						if (detailBean.getAttachmentFlag() == 1) {
							order_neiwash_iv.setVisibility(View.VISIBLE);
							getImageData(order_neiwash_iv,
									detailBean.getWashPic());
						} else {
							order_neiwash_iv.setVisibility(View.GONE);
						}

					} catch (Exception e) {}
					
					// Amounts print as Java doubles with no rounding: a price of 25 shows ¥25.0
					// and a red packet of 5 shows -¥5.0.
					order_type_price_tv
							.setText("¥" + detailBean.getPrice() + "");
					order_numbercode_price_tv.setText("-¥"
							+ detailBean.getNumberCardPrice() + "");
					order_discountcode_price_tv.setText("-¥"
							+ detailBean.getDiscountPrice() + "");
					order_redpacket_price_tv.setText("-¥"
							+ detailBean.getRedPacketPrice() + "");
					order_banlance_price_tv.setText("-¥"
							+ detailBean.getDecreaseMoney() + "");
					order_needmoney_price_tv.setText("¥"
							+ detailBean.getFinalNeedToPay() + "");
					order_code_tv.setText(detailBean.getOrderCode() + "");
					order_createtime_tv.setText(detailBean.getCreateDate() + "");
					showOrderAllTime();
				}

				break;
			case 1062:
				JSONObject obj = (JSONObject) msg.obj;
				// A response without orderMessageList changes nothing. Otherwise the list is
				// cleared and rebuilt in server order, and the adapter is refreshed only when at
				// least one message arrived.
				if (!obj.isNull("orderMessageList")) {
					JSONArray msgs;
					try {
						msgs = obj.getJSONArray("orderMessageList");
						if (msgBeans != null && msgBeans.size() > 0) {
							msgBeans.clear();
						}
						for (int i = 0; i < msgs.length(); i++) {
							JSONObject mJson = msgs.getJSONObject(i);
							OrderLeaveMsgBean bean = new OrderLeaveMsgBean();
							bean.setContent(mJson.getString("content"));
							bean.setId(mJson.getInt("id"));
							bean.setMessageType(mJson.getString("messageType"));
							// The orderCode of each message is read as an int and stored as the
							// message's order id.
							bean.setOrderId(mJson.getInt("orderCode"));
							if (!mJson.isNull("createTime")) {
								bean.setCreateTime(Utils
										.getDateTimeByMillisecond(mJson
												.getJSONObject("createTime")
												.getLong("time")));
							} else {
								bean.setCreateTime(" ");
							}
							msgBeans.add(bean);
						}
						if (msgBeans != null && msgBeans.size() > 0) {
							msgAdapter.setData(msgBeans);
							msgAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 1059:
				// Refund success updates local state instead of refetching: refundDate becomes
				// statusTime8 and the status becomes 8, whose layout hides all bottom buttons. If
				// refundDate is null the status and buttons stay as they were.
				changeOrderState = true;
				Toast.makeText(m_context,
						getResources().getString(R.string.orderdetail_order_refund_success),
						Toast.LENGTH_SHORT).show();
				// dialog is the refund confirmation that started this request; its positive
				// handler did not close it, so it closes here.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				JSONObject refundobject = (JSONObject) msg.obj;
				if (!refundobject.isNull("refundDate")) {
					JSONObject refundtime;
					try {
						refundtime = refundobject.getJSONObject("refundDate");
						String time = Utils.getDateTimeByMillisecond(refundtime
								.getLong("time"));
						detailBean.setStatusTime8(time);
						detailBean.setOrderStatus(8);
						order_status_tv
								.setText(Utils.getOrderStatus(detailBean
										.getOrderStatus())
										+ "");
						statusNotication();
						order_statustime_tv.setText(timeContent + "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 1060:
				String refund_msg = (String) msg.obj;
				// Only info "1" gets a toast; any other numeric info closes the dialog without
				// one.
				switch (Integer.parseInt(refund_msg)) {
				case 1:
					Toast.makeText(m_context, getResources().getString(R.string.orderdetail_order_refund_fail),
							Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case 1042:
				Toast.makeText(m_context, getResources().getString(R.string.orderdetail_order_cancle_success),
						Toast.LENGTH_SHORT).show();
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				changeOrderState = true;
				JSONObject deleteobject = (JSONObject) msg.obj;
				// The cancel response goes through the same parser as a detail response, so the
				// prices below show what it returns; without a data object the previous detailBean
				// stays.
				updataOrderStateAndTime(deleteobject);
				order_numbercode_price_tv.setText("-¥"
						+ detailBean.getNumberCardPrice() + "");
				order_discountcode_price_tv.setText("-¥"
						+ detailBean.getDiscountPrice() + "");
				order_redpacket_price_tv.setText("-¥"
						+ detailBean.getRedPacketPrice() + "");
				order_banlance_price_tv
						.setText("-¥" + detailBean.getDecreaseMoney() + "");
				order_needmoney_price_tv.setText("¥"
						+ detailBean.getFinalNeedToPay() + "");
				break;
			case 1043:
				String m_msg = (String) msg.obj;
				switch (Integer.parseInt(m_msg)) {
				case 1:
					Toast.makeText(m_context, getResources().getString(R.string.orderdetail_order_cancle_fail),
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case 1044:
				dismissProgressDialog();
				// The message was stored, so the draft is cleared and the list reloaded through
				// getOrderLevelMsg, which posts 1062.
				leaveMsg = "";
				getOrderLevelMsg();
				break;
			case 1045:
				String addMsg = (String) msg.obj;
				switch (Integer.parseInt(addMsg)) {
				case 1:
					Toast.makeText(m_context, "亲!不能发送表情", Toast.LENGTH_SHORT)
							.show();
					break;

				default:
					break;
				}
				dismissProgressDialog();
				break;
			case 1066:
				dismissProgressDialog();
				// Applies the status-11 buttons and hint directly without refetching; the status
				// line itself is not changed here.
				changeOrderState = true;
				timeContent = detailBean.getStatusTime10()
						+ getResources().getString(R.string.orderdetail_order_need_wait);
				order_bottomone_tv.setVisibility(View.GONE);
				order_bottomtwo_tv.setVisibility(View.VISIBLE);
				order_bottomtwo_tv.setText(getResources().getString(
						R.string.orderdetail_bottom_refund));
				order_bottomthree_tv.setVisibility(View.VISIBLE);
				order_bottomthree_tv.setText(getResources().getString(
						R.string.orderdetail_bottom_resetmeg));
				order_bottomthree_tv
						.setBackgroundResource(R.drawable.float_gray_icon);
				order_bottomthree_tv.setTextColor(getResources().getColor(
						R.color.common_black));
				order_statustime_tv.setText(timeContent + "");
				break;
			case 1067:
				dismissProgressDialog();
				Toast.makeText(OrderDetailActivity.this, "同意操作失败,请再次同意操作", Toast.LENGTH_SHORT).show();
				break;
			case 1040: {
				dismissProgressDialog();
				// The response holds payString or payObject, depending on the order's payType.
				JSONObject object = (JSONObject) msg.obj;

				// payType 0 takes the Alipay payString and 1 the WeChat payObject; any other value
				// does nothing beyond closing the progress dialog.
				if(detailBean.getPayType() == 0){
					try {
						String payString = object.getString("payString");
						aliPayRequest(payString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else  if(detailBean.getPayType() == 1){
					try {
						JSONObject payObject = object.getJSONObject("payObject");
						PayObjectBean bean = new PayObjectBean();
						// Each payObject key is copied into the bean and then into PayReq; attach
						// and device_info are stored on the bean but not put into the request.
						bean.setAppid(payObject.getString("appid"));
						bean.setAttach(payObject.getString("attach"));
						bean.setDevice_info(payObject.getString("device_info"));
						bean.setMpackage(payObject.getString("package"));
						bean.setNoncestr(payObject.getString("noncestr"));
						bean.setPartnerid(payObject.getString("partnerid"));
						bean.setPrepayid(payObject.getString("prepayid"));
						bean.setSign(payObject.getString("sign"));
						bean.setTimestamp(payObject.getString("timestamp"));
						
						PayReq request = new PayReq();
						request.appId = bean.getAppid();
						request.partnerId = bean.getPartnerid();
						request.prepayId= bean.getPrepayid();
						request.packageValue = bean.getMpackage();
						request.nonceStr = bean.getNoncestr();
						request.timeStamp= bean.getTimestamp();
						request.sign= bean.getSign();
						// Before the request goes to WeChat, broadcasts the caller tag ORDERDETAIL
						// and the first-order flag (stored value 1 sends "1", anything else "0")
						// under the WXPayEntryActivity action.
						Intent mIntent = new Intent("com.belretra.lizard.wxapi.WXPayEntryActivity");
						mIntent.putExtra("MPARENT", "ORDERDETAIL");
						if(UserInformSP.getIntance().getIsFirstOrder() == 1){
							mIntent.putExtra("ISFIRST", "1");
						}else{
							mIntent.putExtra("ISFIRST", "0");
						}
						sendBroadcast(mIntent);
					    mIwxapi.sendReq(request);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
				break;
			// 支付宝支付结果返回
			case 1050: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
					// A successful payment clears the stored first-order flag, then opens
					// HomeActivity and closes this screen.
					if(UserInformSP.getIntance().getIsFirstOrder() == 1){
						UserInformSP.getIntance().setIsFirstOrder(0);
					}
					Toast.makeText(OrderDetailActivity.this,
							getResources().getString(R.string.initorder_pay_success),
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(OrderDetailActivity.this, HomeActivity.class);
					startActivity(intent);
					finish();
				} else {
					// “8000”表示支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(OrderDetailActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他值表示支付失败
						Toast.makeText(OrderDetailActivity.this, "支付没有成功，请重试",
								Toast.LENGTH_SHORT).show();

					}
				}
			}
				break;
			// 重新支付返回
			case 1041: {
				dismissProgressDialog();
				String againpaymsg = (String) msg.obj;
				// Info 1 is a service error, 2 a repay error and 3 an expired order, each with its
				// own toast; other values show nothing.
				switch (Integer.parseInt(againpaymsg)) {
				case 1://接口调用失败
					Toast.makeText(m_context, getResources().getString(R.string.http_service_error),
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(m_context,
							getResources().getString(R.string.orderdetail_again_payorder_error),
							Toast.LENGTH_SHORT).show();
					break;
				case 3://订单已经过期
					Toast.makeText(m_context,
							getResources().getString(R.string.orderdetail_again_payorder_outtime),
							Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Order matters: getJsonData must set detailBean before its status is read, and
	 * statusNotication must compute timeContent before it is shown. If the first status is outside
	 * 0 to 12, timeContent stays null and the hint shows the text null.
	 */
	private void updataOrderStateAndTime(JSONObject oldobject) {

		getJsonData(oldobject);
		order_status_tv.setText(Utils.getOrderStatus(detailBean
				.getOrderStatus()) + "");
		statusNotication();
		order_statustime_tv.setText(timeContent + "");
	}

	/**
	 * Refetches the detail after any returned activity, whatever the request or result code, so a
	 * status changed there shows up here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getOrderDetailData();
	}
	// 重新支付订单
	private void againPayOrder() {
		// Asks the server to pay an unpaid order again. Success posts 1040 with the payment data
		// for Alipay or WeChat; a server error posts 1041 with its info code, and an invalid
		// response posts 1041 with "1", the service-error toast.
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context,
					getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			String m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this,
						getResources().getString(R.string.token_error),
						Toast.LENGTH_SHORT).show();
			} else {
				if (m_order_bean.getOrderCode() != null
						&& !m_order_bean.getOrderCode().equals("")) {
					showProgressDialog();
					Map<String, String> map = new HashMap<String, String>();
					map.put("token", m_token);
					map.put("orderCode", m_order_bean.getOrderCode());
					m_task.startPostTask(
							"yidaojia-app/user/order/unpaidToPay", map,
							new ILizardReqListener() {

								@Override
								public void onComplete(LizardResponse response,
										Exception e) {
									if (response.isValid()) {
										if (response.isOKCode()) {
											m_handler.sendMessage(m_handler
													.obtainMessage(
															1040,
															response.getmObjCon()));
										} else {
											m_handler.sendMessage(m_handler
													.obtainMessage(
															1041,
															response.getInfo()));
										}
									} else {
										m_handler.sendMessage(m_handler.obtainMessage(1041, "1"));
									}
								}
							}, false, false);

				} else {
					Log.i(TAG, "订单号为空");
				}
			}
		}

	}
	
	/**
	 * 获取图片
	 */
	private void getImageData(ImageView iv, String url) {
		// A non-empty name is appended to the fixed image host prefix and loaded as a
		// lizard_ordertype_iv square, with the default head picture as placeholder and on error; a
		// null or empty name loads that picture directly at the same size.
		if (!TextUtils.isEmpty(url)) {
			String s = "http://images.example/" + url;
			Picasso.with(m_context)
					.load(s)
					.resize(m_context.getResources().getDimensionPixelSize(
							R.dimen.lizard_ordertype_iv),
							m_context.getResources().getDimensionPixelSize(
									R.dimen.lizard_ordertype_iv))
					.placeholder(R.drawable.user_head_picture)
					.error(R.drawable.user_head_picture).into(iv);
		} else {
			Picasso.with(m_context).load(R.drawable.user_head_picture)
					.resize(m_context.getResources().getDimensionPixelSize(
							R.dimen.lizard_ordertype_iv),
							m_context.getResources().getDimensionPixelSize(
									R.dimen.lizard_ordertype_iv)).into(iv);
		}

	}
}
