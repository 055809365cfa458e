/*
 * Runs the card purchase screen: it fetches the package menus from the server, lets the user pick
 * one of four check boxes (month, quarter, year and a free-choice menu), and submits an order for
 * the picked menu. The menu reply reaches m_handle as message 100, and parsingJsonObject turns it
 * into menuBeans. After that, each selection reads menuBeans by index 0 to 3 and pushes that
 * menu's goods into the shared BuyNumberTypeAdapter and its prices into the text views. The flags
 * m_one to m_four record the selected box, so the boxes act as a radio group that cannot be
 * emptied. On submit, the selected menu fills the request map and cardData, and the order reply
 * (message 1044) completes cardData and hands it to PayNumberCardActivity.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.BuyNumberTypeAdapter;
import com.belretra.lizard.activity.bean.FreeMenuBean;
import com.belretra.lizard.activity.bean.GoodsBean;
import com.belretra.lizard.activity.bean.GoodsComboBean;
import com.belretra.lizard.activity.bean.PayNumberCardData;
import com.belretra.lizard.activity.bean.PayNumberMenuBean;
import com.belretra.lizard.activity.bean.ServiceTypeBean;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 类介绍:购送卡界面
 */
public class BuyNumberCardActivity extends LizardBaseActivity implements View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener {
	private static final String TAG = BuyNumberCardActivity.class.getName();
	private Context m_context;
	private Button top_left_btn , top_right_btn;
	private CheckBox three_cb, two_cb, one_cb, free_cb;
	private TextView instruction_tv, sure_tv, allmoney_tv, discount_tv, save_tv;
	private ListView m_listview;
	private ImageView three_image,two_image,one_image;
	/**
	 * Sends both POST requests. Their listeners only post messages to m_handle, and every view
	 * update happens in handleMessage.
	 */
	private LizardReqManageTask m_task;
	/**
	 * Parsed menus in server order. Index 0, 1, 2 and 3 pair with the month, quarter, year and
	 * free-choice boxes. parsingJsonObject appends to this list, and nothing in this class removes
	 * entries.
	 */
	private List<PayNumberMenuBean> menuBeans;
	/**
	 * Empty list given to the adapter when it is built. The adapter's rows are replaced later
	 * through setData.
	 */
	private List<ServiceTypeBean> m_types;
	/**
	 * Built with the total, save, discount and confirm views, so the adapter gets direct access to
	 * the same price labels this activity writes.
	 */
	private BuyNumberTypeAdapter m_adapter;
	private Animation m_animation;
	private Intent m_intent;
	private String mType;
	/**
	 * Order summary filled in submitMenuOrder, then completed with the server's order code and
	 * final money before it goes to the payment screen.
	 */
	private PayNumberCardData cardData;
	// 选中状态
	private boolean m_one = false,m_two = false,m_three = false,m_four = false;
	
	/**
	 * Registers this activity with the application's list before any views are looked up.
	 */
	@Override
	public void oncreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_buynumbercard);
		LizardApplicaction.getInstance().addList(this);
	}

	/**
	 * Reads the optional MTYPE extra and creates the objects that later methods share: the request
	 * task, the empty menu and goods lists, and the card summary.
	 */
	@Override
	public void init() {
		m_intent = this.getIntent();
		if (m_intent != null) {
			mType = m_intent.getStringExtra("MTYPE");
		}
		m_context = this;
		m_animation = AnimationUtils.loadAnimation(m_context, R.anim.textview_rotate);
		// Keeps the view at the animation's end state once it finishes, instead of snapping back.
		m_animation.setFillAfter(true);
		m_task = new LizardReqManageTask(m_context);
		menuBeans = new ArrayList<PayNumberMenuBean>();
		m_types = new ArrayList<ServiceTypeBean>();
		cardData = new PayNumberCardData();
	}

	@Override
	public void findViewById() {
		top_left_btn = (Button) findViewById(R.id.paynumbercard_top_left);
		top_right_btn = (Button) findViewById(R.id.paynumbercard_top_right);
		three_cb = (CheckBox) findViewById(R.id.paynumbercard_month_menu);
		two_cb = (CheckBox) findViewById(R.id.paynumbercard_quarter_menu);
		one_cb = (CheckBox) findViewById(R.id.paynumbercard_year_menu);
		free_cb = (CheckBox) findViewById(R.id.paynumbercard_free_menu);
		instruction_tv = (TextView) findViewById(R.id.paynumbercard_menu_instruction);
		sure_tv = (TextView) findViewById(R.id.paynumbercard_sure_money);
		allmoney_tv = (TextView) findViewById(R.id.paynumbercard_allmoney);
		discount_tv = (TextView) findViewById(R.id.paynumbercard_discount);
		save_tv = (TextView) findViewById(R.id.paynumbercard_save_money);
		m_listview = (ListView) findViewById(R.id.paynumbercard_type_listview);
		three_image = (ImageView) findViewById(R.id.paynumbercard_recomment_three);
		two_image = (ImageView) findViewById(R.id.paynumbercard_recomment_two);
		one_image = (ImageView) findViewById(R.id.paynumbercard_recomment_one);
	}

	@Override
	public void viewListener() {
		top_left_btn.setOnClickListener(this);
		top_right_btn.setOnClickListener(this);
		sure_tv.setOnClickListener(this);
		three_cb.setOnCheckedChangeListener(this);
		two_cb.setOnCheckedChangeListener(this);
		one_cb.setOnCheckedChangeListener(this);
		free_cb.setOnCheckedChangeListener(this);
	}

	/**
	 * parsingJsonObject and getMenuData both write into m_adapter, so the adapter must exist
	 * before message 100 is handled.
	 */
	@Override
	public void initViewData() {
		discount_tv.setAnimation(m_animation);
		getPayNumberMenuResponse();
		m_adapter = new BuyNumberTypeAdapter(m_context, m_types, allmoney_tv, save_tv, discount_tv, sure_tv);
		m_listview.setAdapter(m_adapter);
	}

	@Override
	public boolean onBackKeyDown() {
		this.finish();
		return false;
	}

	/**
	 * The four cases follow one pattern, with box index 0 to 3 matching menuBeans. If the box that
	 * changed is the one currently selected, its flag is still true, so an uncheck is undone by
	 * checking it again. Otherwise a box turning on becomes the new selection.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean state) {
		switch (button.getId()) {
		case R.id.paynumbercard_month_menu:
			if (m_one) {
				three_cb.setChecked(true);
			}else {
				if(state){
					// Flags are updated before checkMenu on purpose. Example: year is selected
					// (m_three true) and the user taps quarter. The flags switch to quarter, and
					// checkMenu(1) calls one_cb.setChecked(false). That callback then finds
					// m_three false and state false and does nothing. With the old order it would
					// re-check the year box.
					setMenuCheck(true, false, false, false);
					getMenuData(0, false);
					checkMenu(0);
				}
			}
			break;
		case R.id.paynumbercard_quarter_menu:
			if (m_two) {
				two_cb.setChecked(true);
			}else {
				if(state){
					setMenuCheck(false, true, false, false);
					getMenuData(1, false);
					checkMenu(1);
				}
			}
			break;
		case R.id.paynumbercard_year_menu:
			if (m_three) {
				one_cb.setChecked(true);
			}else{
				if(state){
					setMenuCheck(false, false, true, false);
					getMenuData(2, false);
					checkMenu(2);
				}
			}
			break;
		case R.id.paynumbercard_free_menu:
			if (m_four) {
				free_cb.setChecked(true);
			}else{
				if(state){
					setMenuCheck(false, false, false, true);
					// The free-choice menu is the only one passed true here, which puts the
					// adapter into its free-choice mode.
					getMenuData(3, true);
					checkMenu(3);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The confirm label acts as the submit button. The right title button opens ExplainActivity
	 * with MPARENT set to NUMBERCARD.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.paynumbercard_top_left:
			this.finish();
			break;
		case R.id.paynumbercard_top_right:
			Intent mIntent = new Intent(this,ExplainActivity.class);
			mIntent.putExtra("MPARENT", "NUMBERCARD");
			startActivity(mIntent);
			break;
		case R.id.paynumbercard_sure_money:
			submitMenuOrder();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets all four boxes in one step, so exactly one ends up checked, and shows the menu's
	 * description text.
	 */
	private void setMenuCheckBoxState(boolean month_m,boolean quarter_m,boolean year_m,boolean free_m,String content){
		three_cb.setChecked(month_m);
		two_cb.setChecked(quarter_m);
		one_cb.setChecked(year_m);
		free_cb.setChecked(free_m);
		instruction_tv.setText(content+"");
	}
	
	/**
	 * Returns without change when menuBeans has no entry at that index. For example, with three
	 * menus, flog 3 leaves the boxes and text as they were.
	 */
	private void checkMenu(int flog){
		String m_comment;
		if(menuBeans == null || menuBeans.size() <= flog){
			return;
		}
		switch (flog) {
		case 0:
			m_comment = menuBeans.get(0).getMenuBean().getComment();
			setMenuCheckBoxState(true, false, false, false, m_comment);
			break;
		case 1:
			m_comment = menuBeans.get(1).getMenuBean().getComment();
			setMenuCheckBoxState(false, true, false, false, m_comment);
			break;
		case 2:
			m_comment = menuBeans.get(2).getMenuBean().getComment();
			setMenuCheckBoxState(false, false, true, false, m_comment);
			break;
		case 3:
			m_comment = menuBeans.get(3).getMenuBean().getComment();
			setMenuCheckBoxState(false, false, false, true, m_comment);
			break;
		default:
			break;
		}
	}

	/**
	 * With no network or no stored token, only a toast is shown and no dialog opens. The dialog is
	 * opened just before the request, and handleMessage dismisses it for both reply messages.
	 */
	private void getPayNumberMenuResponse(){
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context, this.getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
		}else{
			String m_token = UserInformSP.getIntance().getUserToken();
			if(TextUtils.isEmpty(m_token)){
				Toast.makeText(this, getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
			}else{
				showProgressDialog();
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", m_token);
				// The result is passed to m_handle as message 100 (menu JSON) or 101 (server
				// info). A failed request or an invalid response is also passed as message 101.
				m_task.startPostTask("yidaojia-app/user/goodsCombo/getAll", map, new ILizardReqListener() {
					@Override
					public void onComplete(LizardResponse response, Exception error) {
						if(response.isValid()){
							if(response.isOKCode()){
								m_handle.sendMessage(m_handle.obtainMessage(100, response.getmObjCon()));
							}else{
								m_handle.sendMessage(m_handle.obtainMessage(101, response.getInfo()));
							}
						}else{
							m_handle.sendMessage(m_handle.obtainMessage(101));
						}
					}
				}, false , false);
			}
		}
	}
	
	/**
	 * Loads one menu into the list and price labels. If the index has no menu, it returns before
	 * touching the adapter, but the caller has already moved the selection flags.
	 */
	private void getMenuData(int type, boolean m_state){
		if(menuBeans == null || menuBeans.size() <= type){
			return;
		}
		List<ServiceTypeBean> typebeanlist = menuBeans.get(type).getTypeBean();
		m_adapter.setData(typebeanlist, m_state);
		// Every time the free-choice menu is chosen, its per-item counts and money are zeroed, so
		// the user starts from an empty selection. Its price tiers are passed to the adapter only
		// when the server sent any.
		if(type == 3){
			if(menuBeans.get(type).getFreeList()!= null && menuBeans.get(type).getFreeList().size()>0){
				m_adapter.setFreeLists(menuBeans.get(type).getFreeList());
			}
			//清除自由选择之前的数据
			clearFreeData(typebeanlist);
		}
		m_adapter.notifyDataSetChanged();
		// A positive value is shown with the 折 suffix, for example 8.5 becomes "8.5折". Zero or a
		// negative value shows "0折".
		if(menuBeans.get(type).getDiscountOrMoney() > 0){
			discount_tv.setText(menuBeans.get(type).getDiscountOrMoney() + "折");
		}else{
			discount_tv.setText("0折");
		}
		allmoney_tv.setText(menuBeans.get(type).getTotalMoney() + "");
		// A positive saving gets a minus sign, for example 12.5 becomes "-12.5". Zero is shown as
		// "0.0".
		if(menuBeans.get(type).getSaveMoney()> 0){
			save_tv.setText("-"+menuBeans.get(type).getSaveMoney());
		}else{
			save_tv.setText(menuBeans.get(type).getSaveMoney() + "");
		}
		sure_tv.setText("还需要支付"+menuBeans.get(type).getPayMoney()+"元，确定支付");
	}
	
	/*
	 * 设置套餐的标签显示
	 */
	private void setCheckBokData(int folg){
		// Shows the recommend badge of box 0, 1 or 2 when that menu's recommendFlag is 1, and
		// hides it otherwise. Any other index falls through to the default case and changes
		// nothing.
		if(menuBeans == null || menuBeans.size() == 0){
			return;
		}
		switch (folg) {
		case 0:
			if(menuBeans.get(0).getMenuBean().getRecommendFlag() == 1){
				three_image.setVisibility(View.VISIBLE);
			}else{
				three_image.setVisibility(View.GONE);
			}
			break;
		case 1:
			if(menuBeans.get(1).getMenuBean().getRecommendFlag() == 1){
				two_image.setVisibility(View.VISIBLE);
			}else{
				two_image.setVisibility(View.GONE);
			}
			break;
		case 2:
			if(menuBeans.get(2).getMenuBean().getRecommendFlag() == 1){
				one_image.setVisibility(View.VISIBLE);
			}else{
				one_image.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Zeroes the count and money of every item in the list it is given, changing those objects in
	 * place.
	 */
	private void clearFreeData(List<ServiceTypeBean> typebeanlist){
		for(int i=0;i<typebeanlist.size();i++){
			typebeanlist.get(i).setGoodsCount(0);
			typebeanlist.get(i).setGoodsMoney(0.0);
		}
	}
	
	/*
	 * 提交购送卡订单
	 */
	private void submitMenuOrder(){
		// Exactly one of the four boxes must be checked. Its index picks the menu whose combo id,
		// detail and price go into the request. Any other combination shows a toast and sends
		// nothing.
		if(menuBeans == null || menuBeans.size() == 0){
			return;
		}
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context, this.getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
		}else{
			String m_token = UserInformSP.getIntance().getUserToken();
			if(TextUtils.isEmpty(m_token)){
				Toast.makeText(this, getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
			}else{
				
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", m_token);
				if(three_cb.isChecked() && !two_cb.isChecked() && !one_cb.isChecked() && !free_cb.isChecked()){
					map.put("goodsDetail", menuBeans.get(0).getMenuBean().getGoodsDetail());
					map.put("goodsComboId",menuBeans.get(0).getMenuBean().getId()+"");
					map.put("finalPayPrice", menuBeans.get(0).getPayMoney()+"");
					map.put("deviceType", "1");
					// The comment field carries a fixed label for the chosen menu type.
					map.put("comment", "月套餐");
					StringBuilder m_builder = new StringBuilder();
					for(int i=0;i<menuBeans.get(0).getTypeBean().size();i++){
						m_builder.append(menuBeans.get(0).getTypeBean().get(i).getGoodsBean().getGoodsName() + "+");
					}
					m_builder = m_builder.replace(m_builder.toString().length(), m_builder.toString().length(), "");
					cardData.setCard(menuBeans.get(0).getTypeBean());
					cardData.setGoods_detail(menuBeans.get(0).getMenuBean().getGoodsDetail());
					cardData.setMoney(menuBeans.get(0).getPayMoney());
					// The card count is the sum of the positive goodsCount values. For example,
					// items with counts 2, 0 and 3 give 5.
					int m_number = 0;
					for(int i=0;i<menuBeans.get(0).getTypeBean().size();i++){
						if(menuBeans.get(0).getTypeBean().get(i).getGoodsCount() > 0){
							m_number += (menuBeans.get(0).getTypeBean().get(i).getGoodsCount());
						}
					}
					cardData.setNumber(m_number);
				}else if(!three_cb.isChecked() && two_cb.isChecked() && !one_cb.isChecked() && !free_cb.isChecked()){
					map.put("goodsDetail", menuBeans.get(1).getMenuBean().getGoodsDetail());
					map.put("goodsComboId",menuBeans.get(1).getMenuBean().getId()+"");
					map.put("finalPayPrice", menuBeans.get(1).getPayMoney()+"");
					map.put("deviceType", "1");
					map.put("comment", "季套餐");
					StringBuilder m_builder = new StringBuilder();
					for(int i=0;i<menuBeans.get(1).getTypeBean().size();i++){
						m_builder.append(menuBeans.get(1).getTypeBean().get(i).getGoodsBean().getGoodsName() + "+");
					}
					m_builder = m_builder.replace(m_builder.toString().length(), m_builder.toString().length(), "");
					cardData.setCard(menuBeans.get(1).getTypeBean());
					cardData.setGoods_detail(menuBeans.get(1).getMenuBean().getGoodsDetail());
					cardData.setMoney(menuBeans.get(1).getPayMoney());
					int m_number = 0;
					for(int i=0;i<menuBeans.get(1).getTypeBean().size();i++){
						if(menuBeans.get(1).getTypeBean().get(i).getGoodsCount() > 0){
							m_number += (menuBeans.get(1).getTypeBean().get(i).getGoodsCount());
						}
					}
					cardData.setNumber(m_number);
				}else if(!three_cb.isChecked() && !two_cb.isChecked() && one_cb.isChecked() && !free_cb.isChecked()){
					map.put("goodsDetail", menuBeans.get(2).getMenuBean().getGoodsDetail());
					map.put("goodsComboId",menuBeans.get(2).getMenuBean().getId()+"");
					map.put("finalPayPrice", menuBeans.get(2).getPayMoney()+"");
					map.put("deviceType", "1");
					map.put("comment", "年套餐");
					StringBuilder m_builder = new StringBuilder();
					for(int i=0;i<menuBeans.get(2).getTypeBean().size();i++){
						m_builder.append(menuBeans.get(2).getTypeBean().get(i).getGoodsBean().getGoodsName() + "+");
					}
					m_builder = m_builder.replace(m_builder.toString().length(), m_builder.toString().length(), "");
					cardData.setCard(menuBeans.get(2).getTypeBean());
					cardData.setGoods_detail(menuBeans.get(2).getMenuBean().getGoodsDetail());
					cardData.setMoney(menuBeans.get(2).getPayMoney());
					int m_number = 0;
					for(int i=0;i<menuBeans.get(2).getTypeBean().size();i++){
						if(menuBeans.get(2).getTypeBean().get(i).getGoodsCount() > 0){
							m_number += (menuBeans.get(2).getTypeBean().get(i).getGoodsCount());
						}
					}
					cardData.setNumber(m_number);
				}else if(!three_cb.isChecked() && !two_cb.isChecked() && !one_cb.isChecked() && free_cb.isChecked()){
					// For the free-choice menu, the adapter's running total must be above zero,
					// meaning the user picked at least one item. Price, detail, items and count
					// all come from the adapter, not from menuBeans.
					if(Double.parseDouble(m_adapter.getNeedAllMoney())>0){
						int m_length = m_adapter.getGoodsDetail().length();
						// Drops the last character of the adapter's detail string. A string of
						// length 0 or 1 sends no goodsDetail at all.
						if(m_length > 1){
							map.put("goodsDetail", m_adapter.getGoodsDetail().substring(0, m_length-1));
							cardData.setGoods_detail(m_adapter.getGoodsDetail().substring(0, m_length-1));
						}
						map.put("goodsComboId",menuBeans.get(3).getMenuBean().getId()+"");
						if(m_adapter.getNeedAllMoney() != null && !m_adapter.getNeedAllMoney().equals("")){
							map.put("finalPayPrice", m_adapter.getNeedAllMoney()+"");
						}
						map.put("deviceType", "1");
						map.put("comment", "自选");
						if(m_adapter.getAllCar() != null){
							cardData.setCard(m_adapter.getAllCar());
						}
						// This is the client-side total. The 1044 handler replaces it with the
						// server's finalPayMoney.
						cardData.setMoney(Double.parseDouble(m_adapter.getNeedAllMoney()));
						cardData.setNumber(m_adapter.getAllCount());
					}else{
						Toast.makeText(m_context, "亲!你还未选择卡", Toast.LENGTH_SHORT).show();
						return;
					}
				}else{
					Toast.makeText(m_context, "亲!你还未选择套餐", Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog opens only after every check has passed, so the early returns above
				// never leave a dialog open.
				showProgressDialog();
				// The result is passed to m_handle as message 1044 (order JSON) or 1045 (server
				// info). A failed request or an invalid response is passed as message 101.
				m_task.startPostTask("yidaojia-app/user/goodsOrder/add", map, new ILizardReqListener() {
					@Override
					public void onComplete(LizardResponse response, Exception error) {
						if(response.isValid()){
							if(response.isOKCode()){
								m_handle.sendMessage(m_handle.obtainMessage(1044, response.getmObjCon()));
							}else{
								m_handle.sendMessage(m_handle.obtainMessage(1045, response.getInfo()));
							}
						}else{
							m_handle.sendMessage(m_handle.obtainMessage(101));
						}
					}
				}, false , false);
			}
		}
	}
	
	/**
	 * Receives the results of both requests. It dismisses the progress dialog first for every
	 * message, then branches on the message code.
	 */
	private Handler m_handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			//消除dialog
			dismissProgressDialog();
			switch (msg.what) {
			case 100:
				JSONObject object = (JSONObject) msg.obj;
				parsingJsonObject(object);
				break;
			case 101:
				Toast.makeText(m_context, m_context.getResources().getString(R.string.http_fail), Toast.LENGTH_SHORT).show();
				break;
			case 1044:
				JSONObject jsonObject = (JSONObject) msg.obj;
				JSONObject m_json;
				// A reply without data leaves the screen as it is. Otherwise the order code and
				// the server's final price complete cardData, and cardData goes to
				// PayNumberCardActivity under BUYNUMBERCARD.
				if(!jsonObject.isNull("data")){
					try {
						m_json = jsonObject.getJSONObject("data");
						String order_code = m_json.getString("orderCode");
						double order_allmoney = m_json.getDouble("finalPayMoney");
						cardData.setMoney(order_allmoney);
						cardData.setMenuorder_id(order_code);
						Intent m_intent = new Intent(m_context,PayNumberCardActivity.class);
						m_intent.putExtra("BUYNUMBERCARD", cardData);
						startActivity(m_intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 1045:
				String m_msg =(String) msg.obj;
				// The server's info string is read as an integer code: 1 is a general failure and
				// 2 means the client and server prices differ. Both are only logged, and other
				// codes are ignored.
				switch (Integer.parseInt(m_msg)) {
				case 1:
					Log.i(TAG, "失败");
					break;
				case 2:
					Log.i(TAG, "前后计算价格不一致");
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 解析json
	 */
	protected void parsingJsonObject(JSONObject object) {
		// Builds one PayNumberMenuBean per element of the data array. A missing key throws
		// JSONException, which ends parsing at that point. Menus added before the failure stay in
		// menuBeans, and the default selection below is skipped.
		if (object != null) {
			try {
				JSONObject m_json;
				JSONObject child_json;
				JSONObject jsonObject;
				JSONArray servicetype;
				JSONArray orginaljson = object.getJSONArray("data");
				if(!object.isNull("data")){
					if(orginaljson != null && orginaljson.length() > 0){
						for(int i=0;i<orginaljson.length();i++){
							m_json = orginaljson.getJSONObject(i);
							PayNumberMenuBean bean = new PayNumberMenuBean();
							bean.setDiscountOrMoney(m_json.getDouble("discountOrMoney"));
							// Optional price tiers for this menu, each a start and end amount with
							// its own discount. When the array is empty, the bean gets no free
							// list.
							JSONArray m_menu = m_json.getJSONArray("freeList");
							FreeMenuBean menuBean;
							JSONObject free_menu;
							if(m_menu != null && m_menu.length() > 0){
								List<FreeMenuBean> free_menus = new ArrayList<FreeMenuBean>();
								for(int j=0;j<m_menu.length();j++){
									free_menu = m_menu.getJSONObject(j);
									menuBean = new FreeMenuBean();
									menuBean.setDiscountOrMoney(free_menu.getDouble("discountOrMoney"));
									menuBean.setEndMoney(free_menu.getDouble("endMoney"));
									menuBean.setStartMoney(free_menu.getDouble("startMoney"));
									free_menus.add(menuBean);
								}
								bean.setFreeList(free_menus);
							}
							child_json = m_json.getJSONObject("goodsComboBean");
							GoodsComboBean comboBean = new GoodsComboBean();
							comboBean.setComboTitle(child_json.getString("comboTitle"));
							comboBean.setComboType(child_json.getInt("comboType"));
							comboBean.setComment(child_json.getString("comment"));
							comboBean.setFreeDetail(child_json.getString("freeDetail"));
							comboBean.setGoodsDetail(child_json.getString("goodsDetail"));
							comboBean.setId(child_json.getInt("id"));
							comboBean.setRecommendFlag(child_json.getInt("recommendFlag"));
							bean.setMenuBean(comboBean);
							// The menu's goods items, each with its goods details plus the count
							// and money preset by the server.
							servicetype = m_json.getJSONArray("goodsDtoList");
							if(servicetype != null && servicetype.length() > 0){
								List<ServiceTypeBean> types = new ArrayList<ServiceTypeBean>();
								for(int k=0;k<servicetype.length();k++){
									JSONObject type_json = servicetype.getJSONObject(k);
									ServiceTypeBean typeBean = new ServiceTypeBean();
									jsonObject = type_json.getJSONObject("goodsBean");
									GoodsBean goodsBean = new GoodsBean();
									goodsBean.setAccount(jsonObject.getDouble("account"));
									goodsBean.setComment(jsonObject.getString("comment"));
									goodsBean.setGoodsName(jsonObject.getString("goodsName"));
									goodsBean.setId(jsonObject.getInt("id"));
									goodsBean.setServerType(jsonObject.getInt("serverType"));
									goodsBean.setUnits(jsonObject.getString("units"));
									typeBean.setGoodsBean(goodsBean);
									typeBean.setGoodsCount(type_json.getInt("goodsCount"));
									typeBean.setGoodsMoney(type_json.getDouble("goodsMoney"));
									types.add(typeBean);
								}
								bean.setTypeBean(types);
							}
							bean.setPayMoney(m_json.getDouble("payMoney"));
							bean.setSaveMoney(m_json.getDouble("saveMoney"));
							bean.setTotalMoney(m_json.getDouble("totalMoney"));
							menuBeans.add(bean);
						}
					}
					// After parsing, menu 0 is shown and selected by default. When no menu was
					// parsed, nothing is shown.
					if(menuBeans.isEmpty()){
						return;
					}
					// The direct label writes below are then rewritten by getMenuData(0) with its
					// own formatting. For example, a save of 5.0 first shows "5.0" and ends as
					// "-5.0".
					List<ServiceTypeBean> typebeanlist = menuBeans.get(0).getTypeBean();
					m_adapter.setData(typebeanlist, false);
					m_adapter.notifyDataSetChanged();
					discount_tv.setText(menuBeans.get(0).getDiscountOrMoney()+"折");
					allmoney_tv.setText(menuBeans.get(0).getTotalMoney()+"");
					save_tv.setText(menuBeans.get(0).getSaveMoney()+"");
					sure_tv.setText("还需要支付"+menuBeans.get(0).getPayMoney()+"元，确定支付");
					// checkMenu(0) checks the month box, and its change callback already selects
					// menu 0. The setMenuCheck call that follows leaves the same flags in place.
					checkMenu(0);
					getMenuData(0, false);
					setMenuCheck(true, false, false, false);
					// 套餐标签处理
					if (menuBeans != null && menuBeans.size() > 0) {
						if (menuBeans.size() == 1) { // 有一个套餐
							setCheckBokData(0);
						} else if (menuBeans.size() == 2) { // 有两个套餐
							setCheckBokData(0);
							setCheckBokData(1);
						} else if (menuBeans.size() == 3) { // 有三个套餐
							setCheckBokData(0);
							setCheckBokData(1);
							setCheckBokData(2);
						} else if (menuBeans.size() == 4) { // 有四个套餐
							setCheckBokData(0);
							setCheckBokData(1);
							setCheckBokData(2);
							setCheckBokData(3);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Umeng session tracking needs onResume and onPause paired on each visible activity.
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
	 * Records which box is selected: one, two, three and four stand for the month, quarter, year
	 * and free-choice boxes. onCheckedChanged reads these flags to refuse an uncheck of the
	 * selected box.
	 */
	private void setMenuCheck(boolean one, boolean two, boolean three,
			boolean four) {
		m_one = one;
		m_two = two;
		m_three = three;
		m_four = four;
	}
}
