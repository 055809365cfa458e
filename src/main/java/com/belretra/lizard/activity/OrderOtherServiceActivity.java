/*
 * Shows the detail of one goods order. The order bean from the launching intent supplies the order
 * code, which is posted with the stored user token to the order-detail endpoint. The request
 * listener passes the result to m_handle: message 100 carries the response object and message 101
 * carries the info text. On 100 the handler parses the "data" object into a fresh bean and fills
 * the date, count, price, code and card-list views; on 101 it shows a failure toast. initViewData
 * needs m_context and m_task from init and the views bound by findViewById.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.OrderOtherServiceBean;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.LizardListview;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品订单详情页面
 * 
 */
public class OrderOtherServiceActivity extends LizardBaseActivity implements
		View.OnClickListener {

	/**
	 * Log tag for the cases where getOtherOrderRequest skips the request.
	 */
	private static final String TAG = OrderOtherServiceActivity.class.getName() ;

	private Context m_context; // 上下活对象

	private Handler m_handle; // 消息对象

	private TextView time_tv; // 下单时间 TextView

	private TextView allnumber_tv; // 共张数 TextView

	private TextView allmoney_tv; // 总金额 TextView

	private TextView faluable_tv; // 优惠 TextView

	private TextView balance_tv; // 余额 TextView

	private TextView needto_tv; // 需付 TextView

	private TextView code_tv; // 订单号 TextView

	private TextView paytime_tv; // 付款时间 TextView

	private TextView againbuy_tv; // 再次购买 TextView

	private LizardListview m_listview; // 商品列表view

	private Button top_left_tv;

	private Intent m_intent; // intent 参数

	private static final int other_code = 3;

	private String m_token; // token 验证信息

	/**
	 * Order passed in under "ORDERBEAN"; only its order code is read here, while the values shown
	 * come from the fresh bean built in the handler.
	 */
	private OrderOtherServiceBean m_bean; // 订单实体类

	private LizardReqManageTask m_task; // 网络请求

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_otherorderdetail);
		LizardApplicaction.getInstance().addList(this);
	}

	@Override
	public void init() {
		// Results come back through this handler as messages, so the view updates run on the
		// handler's thread; every message first closes the progress dialog.
		m_handle = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				dismissProgressDialog();
				switch (msg.what) {
				case 100:
					// For code 100, msg.obj is the response's object content; if "data" is absent,
					// getJSONObject throws and the catch leaves every view unchanged.
					JSONObject obj = (JSONObject) msg.obj;
					try {
						JSONObject object = obj.getJSONObject("data");
						OrderOtherServiceBean bean = new OrderOtherServiceBean();
						bean.setCardCount(object.getInt("cardCount"));
						bean.setCardNames(object.getString("cardNames"));
						bean.setChnGoodsDetail(object
								.getString("chnGoodsDetail"));
						bean.setComment(object.getString("comment"));
						bean.setContent(object.getString("content"));
						// createDate and payDate arrive as objects holding a millisecond "time"
						// field; a null value is stored as a single space instead of a formatted
						// date.
						if (!object.isNull("createDate")) {
							String createorder = Utils
									.getDateTimeByMillisecond(object
											.getJSONObject("createDate").getLong(
													"time"));
							bean.setCreateDate(createorder);
						} else {
							bean.setCreateDate(" ");
						}

						bean.setCreateDateStr(object
								.getString("createDateStr"));
						// Each getInt, getDouble or getString throws JSONException on a missing
						// key, which abandons the remaining parse and all view updates below it.
						bean.setDeviceType(object.getInt("deviceType"));
						bean.setFreePrice(object.getDouble("freePrice"));
						bean.setGoodsDetail(object.getString("goodsDetail"));
						bean.setId(object.getInt("id"));
						bean.setOrderCode(object.getString("orderCode"));
						bean.setOrderStatus(object.getInt("orderStatus"));
						bean.setOriginalPrice(object.getDouble("originalPrice"));
						bean.setOtherPrice(object.getDouble("otherPrice"));
						if (!object.isNull("payDate")) {
							JSONObject payobj = object
									.getJSONObject("payDate") ;
							String paytime = Utils.getDateTimeByMillisecond(
									payobj.getLong("time"));
							bean.setPayDate(paytime);
						}else {
							bean.setPayDate(" ");
						}

						bean.setPayPrice(object.getDouble("payPrice"));
						bean.setPayType(object.getDouble("payType"));
						bean.setPrice(object.getDouble("price"));
						bean.setUid(object.getInt("uid"));

						/**
						 * 设置数据
						 */

						time_tv.setText(bean.getPayDate()+"");
						allnumber_tv.setText("共" + bean.getCardCount() + "张");
						List<Map<String, String>> m_lists = new ArrayList<Map<String, String>>();
						// chnGoodsDetail holds "name:count" pairs separated by commas, so
						// "X:2,Y:1" gives the rows (X, 2张) and (Y, 1张), and a lone "X:2" takes the
						// else branch and gives one row.
						if (bean.getChnGoodsDetail().contains(",")) {
							String m_content[] = bean.getChnGoodsDetail()
									.split(",");
							for (int i = 0; i < m_content.length; i++) {
								Map<String, String> m_map = new HashMap<String, String>();
								m_map.put("CARDNAME",
										m_content[i].split(":")[0]);
								m_map.put("CARDNUMBER",
										m_content[i].split(":")[1] + "张");
								m_lists.add(m_map);

							}
						} else {
							Map<String, String> m_map = new HashMap<String, String>();
							m_map.put("CARDNAME", bean.getChnGoodsDetail()
									.split(":")[0]);
							m_map.put("CARDNUMBER", bean.getChnGoodsDetail()
									.split(":")[1] + "张");
							m_lists.add(m_map);
						}

						// Each map's CARDNAME and CARDNUMBER values go, in that order, to the two
						// text views in the row layout.
						SimpleAdapter adapter = new SimpleAdapter(m_context,
								m_lists, R.layout.other_order_listview_item,
								new String[] { "CARDNAME", "CARDNUMBER" },
								new int[] { R.id.orderdetail_other_order_cardname,
										R.id.orderdetail_other_order_cardnumber });

						m_listview.setAdapter(adapter);
						// The transparent selector, null divider and zero cache colour hint stop
						// rows from highlighting on touch and from showing separators.
						m_listview.setSelector(new ColorDrawable(0));
						m_listview.setDivider(null);
						m_listview.setCacheColorHint(0);

						// The doubles are appended as they are, so an original price of 30 shows
						// as "¥30.0"; the original price is the total, freePrice the discount,
						// price the balance and otherPrice the amount due.
						allmoney_tv.setText("¥" + bean.getOriginalPrice());

						faluable_tv.setText("¥" + bean.getFreePrice());

						balance_tv.setText("¥" + bean.getPrice());

						needto_tv.setText("¥" + bean.getOtherPrice());

						code_tv.setText(bean.getOrderCode()+"");

						// Both time_tv and paytime_tv show the payment date; the parsed createDate
						// is not shown.
						paytime_tv.setText(bean.getPayDate()+"");

					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				// msg.obj holds the server's info text here, but the toast shows the generic
				// http_fail string.
				case 101:
					Toast.makeText(
							m_context,
							m_context.getResources().getString(
									R.string.http_fail), Toast.LENGTH_SHORT)
							.show();
					break;

				default:
					break;
				}

			}
		};
		// m_context is assigned after the handler is built; the handler reads it only when a
		// message arrives.
		m_context = this;
		m_task = new LizardReqManageTask(m_context);
		m_intent = getIntent();
		// m_bean stays null when there is no intent or no "ORDERBEAN" extra, and
		// getOtherOrderRequest then only logs.
		if (m_intent != null) {
			m_bean = (OrderOtherServiceBean) m_intent
					.getSerializableExtra("ORDERBEAN");
		}
	}

	@Override
	public void findViewById() {
		time_tv = (TextView) findViewById(R.id.orderdetail_other_order_time);
		allnumber_tv = (TextView) findViewById(R.id.orderdetail_other_order_allnumber);
		allmoney_tv = (TextView) findViewById(R.id.orderdetail_other_order_allmoney_money);
		faluable_tv = (TextView) findViewById(R.id.orderdetail_other_order_favorable_price);
		balance_tv = (TextView) findViewById(R.id.orderdetail_other_order_balance_money);
		needto_tv = (TextView) findViewById(R.id.orderdetail_other_order_needto_money);
		code_tv = (TextView) findViewById(R.id.orderdetail_other_order_code_number);
		paytime_tv = (TextView) findViewById(R.id.orderdetail_other_order_paytime);
		againbuy_tv = (TextView) findViewById(R.id.orderdetail_other_order_againbuy);
		top_left_tv = (Button) findViewById(R.id.orderdetail_other_order_top_left);
		m_listview = (LizardListview) findViewById(R.id.orderdetail_other_order_listview);
	}

	@Override
	public void viewListener() {
		top_left_tv.setOnClickListener(this);
		againbuy_tv.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		// The detail is fetched each time initViewData runs; nothing is cached.
		getOtherOrderRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library can time this page's session.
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.orderdetail_other_order_top_left:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 获取其他商品的订单详情
	 */

	private void getOtherOrderRequest() {
		// The guards run in order: network, then token, then bean, then order code; the first that
		// fails shows a toast or writes a log, and no request is sent.
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {// 判断网络并加载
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
				if (m_bean == null) {
					Log.i(TAG, "订单为空");
				} else {
					// An order code that is null or exactly one space counts as absent, which
					// matches the single-space placeholder the handler uses for missing dates.
					if (m_bean.getOrderCode() == null
							|| m_bean.getOrderCode().equals(" ")) {
						Log.i(TAG , "订单号为空") ;
					}else {
						Map<String, String> map = new HashMap<String, String>();
						map.put("token", m_token);
						map.put("orderCode", m_bean.getOrderCode());
						// The token and orderCode are sent as form fields to this relative path;
						// both false flags go to LizardReqManageTask as they are.
						m_task.startPostTask(
								"yidaojia-app/user/goodsOrder/findGoodsOrderDetail",
								map, new ILizardReqListener() {

									@Override
									public void onComplete(
											LizardResponse response,
											Exception exception) {
										// Only a valid response posts a message: an OK code posts
										// 100 with the object content, and any other code posts
										// 101 with the info text.
										if (response.isValid()) {
											if (response.isOKCode()) {

												m_handle.sendMessage(m_handle
														.obtainMessage(100,
																response.getmObjCon()));
											} else {
												m_handle.sendMessage(m_handle
														.obtainMessage(101,
																response.getInfo()));
											}
										}
									}
								}, false, false);
					}
					
				}
			}
		}

	}

}
