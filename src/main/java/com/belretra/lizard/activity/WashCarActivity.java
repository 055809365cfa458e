/*
 * Runs the order screen for a car wash or beauty service. The user fills four selections: service
 * address, appointment time, contact phone and car. The screen then fetches a price, lets the user
 * add interior cleaning, a tip and a message, submits the order and opens the order confirmation
 * screen. Each network callback only posts a numeric code to mHandler, and handleMessage parses
 * the JSON and updates the views. IsFullSelectorBean holds the four completion flags, and
 * showAddMenu shows the add-on row only when all four are set. The address comes from either a
 * saved address (checkAddressBean) or a picked service station (bean); choosing one clears the
 * other, and pricing and ordering need exactly one of them.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.CarBean;
import com.belretra.lizard.activity.bean.CommonAddressBean;
import com.belretra.lizard.activity.bean.IsFullSelectorBean;
import com.belretra.lizard.activity.bean.OrderAllPriceBean;
import com.belretra.lizard.activity.bean.OtherMenuBean;
import com.belretra.lizard.activity.bean.SearchShopBean;
import com.belretra.lizard.activity.bean.TimeBean;
import com.belretra.lizard.activity.bean.TimeDayBean;
import com.belretra.lizard.activity.bean.TimeDetail;
import com.belretra.lizard.activity.bean.TimeDialogBean;
import com.belretra.lizard.activity.bean.WashCarOrder;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.BDWeatherSP;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.task.LizardWeatherTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.LizardAlertDialog;
import com.belretra.lizard.view.LizardLeaveMsgDialog;
import com.belretra.lizard.view.LizardLocationAddDialog;
import com.belretra.lizard.view.LizardTimeDialog;
import com.belretra.lizard.view.LizardTipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the fixed rows and buttons go through onClick, and the three add-on icons use
 * MyAddMenuSetOnCleckLisener. The onItemClick method required by AdapterView.OnItemClickListener
 * has an empty body.
 */
public class WashCarActivity extends LizardBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private static final String TAG = WashCarActivity.class.getName();
	private Context mContext;
	private Button washcar_left, washcar_right;
	private TextView title_tv, washcar_location_tv, washcar_location_tvid,
			washcar_time_tv, washcar_time_tvid, washcar_modle_tv,
			washcar_mycar_tv, washcar_mycar_tvid, washcar_modle_tvid,
			washcar_sure;
	private ImageView washcar_location_iv, washcar_modle_iv;
	private RelativeLayout maycar_four, relative_address, Relative_time,
			relative_modle;
	private LinearLayout addMenu;

	/**
	 * The saved-address picker built in showServiceAddressDialog. It is kept as a field so its own
	 * callback can dismiss it.
	 */
	private LizardLocationAddDialog addDialog;
	/**
	 * The interior-cleaning confirmation built in inCleanDialog. It is kept as a field so its
	 * button listener can dismiss it.
	 */
	private LizardAlertDialog dialog;
	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_washcar);
		LizardApplicaction.getInstance().addList(this);
	}

	@Override
	public void init() {
		// Dialog constructors further down take mContext rather than this.
		mContext = this;
		// userinfornsp and sp are both filled from UserInformSP.getIntance(). sp gates the login
		// checks in the address and car requests, and userinfornsp supplies the fallback phone in
		// setOrderPhoneData.
		userinfornsp = UserInformSP.getIntance();
		manageTask = new LizardReqManageTask(this);
		carLists = new ArrayList<CarBean>();
		checkbean = new TimeDialogBean();
		fullSelectorBean = new IsFullSelectorBean();
		addMenuPrice = new OrderAllPriceBean();
		sp = UserInformSP.getIntance();
		// Intent data is read before the two requests start, so order_type is already set when
		// their replies lead to getBeanPrice, which sends it.
		getIntentData();
		// The address and car requests run independently. Whichever reply arrives second completes
		// the flags and triggers the price request that can succeed.
		getUserCommAddress();
		getMyCarData();
	}

	@Override
	public void findViewById() {
		washcar_location_tv = (TextView) findViewById(R.id.washcar_location_tv);
		washcar_location_tvid = (TextView) findViewById(R.id.washcar_location_tv_id);
		washcar_time_tv = (TextView) findViewById(R.id.washcar_time_tv);
		washcar_time_tvid = (TextView) findViewById(R.id.washcar_time_tv_id);
		washcar_modle_tv = (TextView) findViewById(R.id.washcar_modle_tv);
		washcar_modle_tvid = (TextView) findViewById(R.id.washcar_modle_tv_id);
		washcar_mycar_tv = (TextView) findViewById(R.id.washcar_mycar_tv);
		washcar_mycar_tvid = (TextView) findViewById(R.id.washcar_mycar_tv_id);

		washcar_left = (Button) findViewById(R.id.top_stytle_left);
		washcar_right = (Button) findViewById(R.id.top_stytle_right);
		washcar_location_iv = (ImageView) findViewById(R.id.washcar_location_btn);
		washcar_modle_iv = (ImageView) findViewById(R.id.washcar_modle_replace_iv);
		washcar_sure = (TextView) findViewById(R.id.washcar_sure_btn);

		maycar_four = (RelativeLayout) findViewById(R.id.Relative_mycar);
		relative_address = (RelativeLayout) findViewById(R.id.relative_address);
		Relative_time = (RelativeLayout) findViewById(R.id.Relative_time);
		relative_modle = (RelativeLayout) findViewById(R.id.relative_modle);

		title_tv = (TextView) findViewById(R.id.top_stytle_title);
		
		addMenu = (LinearLayout) findViewById(R.id.addtion_menu);
		neixinIv = (ImageView) findViewById(R.id.washcar_neixi_iv);
		dashangIv = (ImageView) findViewById(R.id.washcar_dashang_iv);
		messageIv = (ImageView) findViewById(R.id.washcar_message_iv);
		neixiTv = (TextView) findViewById(R.id.washcar_neixi_tv);
		dashangTv = (TextView) findViewById(R.id.washcar_dashang_tv);
		messageTv = (TextView) findViewById(R.id.washcar_message_tv);
	}

	@Override
	public void viewListener() {
		washcar_left.setOnClickListener(this);
		washcar_right.setOnClickListener(this);
		washcar_location_iv.setOnClickListener(this);

		maycar_four.setOnClickListener(this);
		relative_address.setOnClickListener(this);
		Relative_time.setOnClickListener(this);
		relative_modle.setOnClickListener(this);

		washcar_sure.setOnClickListener(this);
		
		neixinIv.setOnClickListener(new MyAddMenuSetOnCleckLisener());
		dashangIv.setOnClickListener(new MyAddMenuSetOnCleckLisener());
		messageIv.setOnClickListener(new MyAddMenuSetOnCleckLisener());
	}

	@Override
	public void initViewData() {
		// The add-on row stays hidden until showAddMenu finds all four selections complete.
		addMenu.setVisibility(View.GONE);
		// Order types "1" and "2" use fixed title strings. Any other type uses the abbreviated
		// name of the menu entry passed with the OTHERMENU parent.
		if (order_type != null && order_type.equals("1")) {
			title_tv.setText(getResources()
					.getString(R.string.washcar_wash_title_tv));
		} else if (order_type != null && order_type.equals("2")) {
			title_tv.setText(getResources().getString(
					R.string.washcar_beauty_title_tv));
		} else {
			title_tv.setText(menuBean.getAbbreviatedName());
		}
	}

	@Override
	public boolean onBackKeyDown() {
		finish();
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent replaces the stored intent, so getIntentData reads the new extras instead of
		// the ones the activity was launched with.
		setIntent(intent);
		getIntentData();
	}

	@Override
	public void onClick(View v) {
		// The three texts are read once per click. Each is compared with its placeholder string to
		// tell whether that field has been filled.
		String locationTv = washcar_location_tv.getText().toString().trim();
		String washcarTimeTv = washcar_time_tv.getText().toString().trim();
		String webcarModleTv = washcar_modle_tv.getText().toString().trim();
		switch (v.getId()) {
		case R.id.top_stytle_left:
			finish();
			break;
		case R.id.top_stytle_right:
			Intent msgIntent = new Intent(this, ExplainActivity.class);
			msgIntent.putExtra("MPARENT", "WASHCAR");
			startActivity(msgIntent);
			break;
		case R.id.washcar_location_btn:
			// The locate button stays disabled until the address request fails or the picker
			// dialog is dismissed, so repeated taps cannot start overlapping requests.
			washcar_location_iv.setFocusable(false);
			washcar_location_iv.setEnabled(false);
			backBtnRequest();
			break;
		case R.id.washcar_sure_btn:
			sureOrderHttp();
			break;
		case R.id.relative_address:
			Intent intent = new Intent(this, LocationActivity.class);
			// All sub-screens are started with request code 3. onActivityResult tells the replies
			// apart by result code instead.
			startActivityForResult(intent, requestCode);
			break;
		case R.id.Relative_time:
			// A time can only be chosen after an address, because getOrderTime needs that
			// address's network node id.
			if (locationTv != null
					&& !TextUtils.isEmpty(locationTv)
					&& !locationTv.equals(getResources().getString(
							R.string.washcar_location_tv))) {
				// The row stays disabled until getOrderTime gives up, the server replies with code
				// 1035, or the time dialog is dismissed.
				Relative_time.setFocusable(false);
				Relative_time.setEnabled(false);
				getOrderTime();
			} else {
				if (toast == null) {
					toast = new Toast(this);
					Toast.makeText(
							this,
							getResources().getString(
									R.string.washcar_location_empty),
							Toast.LENGTH_SHORT).show();
					toast = null;
				}
			}
			break;
		case R.id.relative_modle:
			if (locationTv != null
					&& !TextUtils.isEmpty(locationTv)
					&& !locationTv.equals(getResources().getString(
							R.string.washcar_location_tv))) {
				if (washcarTimeTv != null
						&& !TextUtils.isEmpty(washcarTimeTv)
						&& !washcarTimeTv.equals(getResources().getString(
								R.string.washcar_time_tv))) {
					Intent modle_intent = null;
					String m_phone = washcar_modle_tv.getText().toString()
							.trim();
					// If the field still shows the placeholder, the user is sent to bind a phone.
					// An empty field or an 11-character number opens the change-phone screen. Any
					// other text opens nothing.
					if (m_phone != null
							&& m_phone.equals(getResources().getString(
									R.string.washcar_contactmodle_tv))) {
						modle_intent = new Intent(this,
								BindPhoneActivity.class);
						modle_intent.putExtra("MTYPE", "WASHCAR");
					} else if (TextUtils.isEmpty(m_phone)
							|| m_phone.length() == 11) {
						modle_intent = new Intent(this,
								ChangePhoneActivity.class);
					}
					if (modle_intent != null) {
						startActivityForResult(modle_intent, 3);
					}
				} else {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.washcar_time_empty),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.washcar_location_empty),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.Relative_mycar:
			if (locationTv != null
					&& !TextUtils.isEmpty(locationTv)
					&& !locationTv.equals(getResources().getString(
							R.string.washcar_location_tv))) {
				if (washcarTimeTv != null
						&& !TextUtils.isEmpty(washcarTimeTv)
						&& !washcarTimeTv.equals(getResources().getString(
								R.string.washcar_time_tv))) {
					if (webcarModleTv != null
							&& !TextUtils.isEmpty(webcarModleTv)
							&& !webcarModleTv.equals(getResources().getString(
									R.string.washcar_contactmodle_tv))) {
						// With saved cars, the selection list opens with the current carBean. With
						// none, the add-car screen opens instead. Both report back through
						// onActivityResult.
						if (carLists != null && carLists.size() > 0) {
							Intent myCarIntent = new Intent(this, MyCarActivity.class);
							myCarIntent.putExtra("CARBEN", carBean);
							startActivityForResult(myCarIntent, 3);
						}else{
							Intent addMyCarIntent = new Intent(this, AddNewCarActivity.class);
							addMyCarIntent.putExtra("PARENT", "WASHCHAR");
							startActivityForResult(addMyCarIntent, 3);
						}
					} else {
						Toast.makeText(
								this,
								getResources().getString(
										R.string.washcar_phone_empty),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							this,
							getResources().getString(R.string.washcar_time_empty),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.washcar_location_empty),
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes from sub-screens: 2 a bound phone, 3 a picked service station, 4 and 15 a
		// chosen car, 9 a changed phone, and 12 the full car list after edits.
		if (resultCode == 2) {
			String address = data.getStringExtra("PHONENUMBER");
			if(!TextUtils.isEmpty(address)){
				washcar_modle_tv.setText(address);
				washcar_modle_tv
						.setTextColor(getResources().getColor(R.color.common_black));
				washcar_modle_tvid.setVisibility(View.GONE);
				fullSelectorBean.setPhoneState(true);
				// After binding a phone, cars are loaded again if the user is logged in.
				if(UserInformSP.getIntance().getIsLogin()){
					getMyCarData();
				}
			}
			
		} else if (resultCode == 3) {
			bean = (SearchShopBean) data.getSerializableExtra("SERVICESTATION");
			// Picking a station clears the saved address, so getBeanPrice, getOrderTime and
			// sureOrderHttp use the station's id and supplement text.
			checkAddressBean = null;
			washcar_location_tv.setText(bean.getCellName()
					+ bean.getSuppment());
			washcar_location_tv.setTextColor(getResources().getColor(
					R.color.common_black));
			washcar_location_tvid.setVisibility(View.GONE);
			fullSelectorBean.setAddressState(true);
			showAddMenu();
			getBeanPrice();
		} else if (resultCode == 4) {
			carBean = (CarBean) data.getSerializableExtra("CARBEAN");
			if(carBean != null){
				Log.i(TAG, "选择的爱车:"+carBean.toString());
				// A name made of a single space counts as no name. The car row and flag are then
				// left as they were.
				if(carBean.getCarShowNames() != null && !carBean.getCarShowNames().equals(" ")){
					washcar_mycar_tv.setText(carBean.getCarShowNames());
					washcar_mycar_tv.setTextColor(getResources().getColor(R.color.common_black));
					washcar_mycar_tvid.setVisibility(View.GONE);
					fullSelectorBean.setCarState(true);
					showAddMenu();
					getBeanPrice();
				}
			}else{
				// A null car clears the car flag. This hides the add-on row and zeroes the tip and
				// interior amounts through showAddMenu.
				fullSelectorBean.setCarState(false);
				showAddMenu();
				Toast.makeText(this, "爱车选择有误", Toast.LENGTH_SHORT).show();
			}
			
		} else if(resultCode == 9){
			m_phone = data.getStringExtra("MPHONE");
			if(m_phone != null && !m_phone.equals(" ")){
				Log.i(TAG, "修改的账号是:"+m_phone);
				washcar_modle_tv.setText(m_phone);	
				fullSelectorBean.setPhoneState(true);
				// The change-phone icon is shown only when the contact number differs from the
				// account phone.
				if(!m_phone.equals(UserInformSP.getIntance().getPhone())){
					washcar_modle_iv.setVisibility(View.VISIBLE);
				}else{
					washcar_modle_iv.setVisibility(View.GONE);
				}
			}
		}else if(resultCode == 12){
			// This local list shadows the field carLists. The field keeps its old contents until
			// the next 1030 reply rebuilds it.
			List<CarBean> carLists = (List<CarBean>)data.getSerializableExtra("ALLCARBEAN");
			if(carLists != null && carLists.size() > 0){
				boolean found = false;
				for(int i = 0; i < carLists.size(); i++){
					if(carBean != null && carLists.get(i).getId() == carBean.getId()){
						found = true;
						break;
					}
				}
				// The selection is cleared only when the selected car is no longer in the list. A
				// selected car with id 0 is never cleared this way.
				if(carBean != null && carBean.getId() != 0 && !found){
						washcar_mycar_tv.setVisibility(View.VISIBLE);
						washcar_mycar_tv
								.setText(getResources().getString(
										R.string.washcar_mycar_tv));
						washcar_mycar_tv
								.setTextColor(getResources().getColor(
										R.color.washcar_title));
						washcar_mycar_tvid.setVisibility(View.VISIBLE);
						washcar_mycar_tvid.setText(getResources().getString(
								R.string.washcar_hitm_mycar));
						washcar_mycar_tvid.setTextColor(getResources()
								.getColor(R.color.washcar_title_id));
						carBean = null;
						fullSelectorBean.setCarState(false);
						showAddMenu();
						getBeanPrice();
						return ;
				}
			}else{
				// An empty or missing list means every car was removed. The car row returns to its
				// placeholders, the selection is dropped, and the price is requested again, which
				// shows 0.0.
				washcar_mycar_tv.setVisibility(View.VISIBLE);
				washcar_mycar_tv
						.setText(getResources().getString(
								R.string.washcar_mycar_tv));
				washcar_mycar_tv
						.setTextColor(getResources().getColor(
								R.color.washcar_title));
				washcar_mycar_tvid.setVisibility(View.VISIBLE);
				washcar_mycar_tvid.setText(getResources().getString(
						R.string.washcar_hitm_mycar));
				washcar_mycar_tvid.setTextColor(getResources()
						.getColor(R.color.washcar_title_id));
				carBean = null;
				fullSelectorBean.setCarState(false);
				showAddMenu();
				getBeanPrice();
			}
		}else if(resultCode == 15){
			// Handled like code 4, but the car is read from the WASHCAR extra and its name is
			// tested with TextUtils.isEmpty. A null car resets the car row to its placeholders.
			carBean = (CarBean)data.getSerializableExtra("WASHCAR");
			if(carBean != null){
				Log.i(TAG, "选择的爱车:"+carBean.toString());
				if(!TextUtils.isEmpty(carBean.getCarShowNames())){
					washcar_mycar_tv.setText(carBean.getCarShowNames());
					washcar_mycar_tv.setTextColor(getResources().getColor(R.color.common_black));
					washcar_mycar_tvid.setVisibility(View.GONE);
					fullSelectorBean.setCarState(true);
					showAddMenu();
					getBeanPrice();
				}
			}else{
				washcar_mycar_tv.setVisibility(View.VISIBLE);
				washcar_mycar_tv
						.setText(getResources().getString(
								R.string.washcar_mycar_tv));
				washcar_mycar_tv.setTextColor(getResources().getColor(
						R.color.washcar_title));
				washcar_mycar_tvid.setVisibility(View.VISIBLE);
				washcar_mycar_tvid
						.setText(getResources().getString(R.string.washcar_hitm_mycar));
				washcar_mycar_tvid.setTextColor(getResources().getColor(
						R.color.washcar_title_id));
				carBean = null;
				fullSelectorBean.setCarState(false);
				showAddMenu();
				getBeanPrice();
			}
		}
	}

	/**
	 * 获取用户地址数据
	 */
	private void getUserCommAddress() {
		// The request runs only when sp is null or the user is logged in. A missing token or
		// network shows a toast and sends nothing.
		if (sp == null || sp.getIsLogin()) {
			String m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this, getResources().getString(R.string.token_error),
						Toast.LENGTH_SHORT).show();
			} else if (!TANetWorkUtil.isNetworkConnected(this)) {
				Toast.makeText(this,
						getResources().getString(R.string.http_net_error),
						Toast.LENGTH_SHORT).show();
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", m_token);
				// Asks for the first page of up to 200 addresses, so all saved addresses come back
				// in one reply.
				map.put("page", "1");
				map.put("size", "200");
				manageTask.startPostTask(
						"yidaojia-app/user/userAddr/findAllAddr",
						map, new ILizardReqListener() {
							@Override
							public void onComplete(LizardResponse lzrspon,
									Exception e) {
								// A valid reply is forwarded as code 100 with the JSON body, or
								// 101 with the server's info text.
								if (lzrspon.isValid()) {
									if (lzrspon.isOKCode()) {
										mHandler.sendMessage(mHandler
												.obtainMessage(100,
														lzrspon.getmObjCon()));
									} else {
										mHandler.sendMessage(mHandler
												.obtainMessage(101,lzrspon.getInfo()));
									}
								}
							}
						}, false, false);
			}
		}
	}

	/**
	 * 解析时间数据显示时间单选框
	 */
	private void setTimeDialog() {
		// Builds one, two or three day entries from the first elements of timeBeans; any entries
		// after the third are ignored. Each day gets a weather icon from BDWeatherSP, taken in
		// order as one, two and three.
		List<TimeDayBean> dayBeans = new ArrayList<TimeDayBean>();
		BDWeatherSP weatherSP = BDWeatherSP.getIntance(this, UserInformSP
				.getIntance().getPhone());
		if (timeBeans != null && timeBeans.size() > 0) {
			if (timeBeans.size() == 1) {
				TimeDayBean onebean = new TimeDayBean();
				onebean.setDayState(timeBeans.get(0).isDay_state());
				if (timeBeans.get(0).getTime_date() != null
						&& !timeBeans.get(0).getTime_date().equals(" ")) {
					// For a yyyy-MM-dd date, substring(8) keeps the day of the month. The label
					// reads as that number, then 日, then the weekday in parentheses.
					onebean.setWeek(timeBeans.get(0).getTime_date()
							.substring(8)
							+ "日("
							+ timeBeans.get(0).getTime_week() + ")");
				}
				onebean.setWeathericro(weatherSP.getWeatherOne());
				onebean.setDay(timeBeans.get(0).getTime_date());
				onebean.setDaylist(timeBeans.get(0).getTime_detail());
				dayBeans.add(onebean);
			} else if (timeBeans.size() == 2) {
				TimeDayBean onebean = new TimeDayBean();
				onebean.setDayState(timeBeans.get(0).isDay_state());
				if (timeBeans.get(0).getTime_date() != null
						&& !timeBeans.get(0).getTime_date().equals(" ")) {
					onebean.setWeek(timeBeans.get(0).getTime_date()
							.substring(8)
							+ "日("
							+ timeBeans.get(0).getTime_week() + ")");
				}
				onebean.setWeathericro(weatherSP.getWeatherOne());
				onebean.setDay(timeBeans.get(0).getTime_date());
				onebean.setDaylist(timeBeans.get(0).getTime_detail());
				dayBeans.add(onebean);

				TimeDayBean tomorrowbean = new TimeDayBean();
				tomorrowbean.setDay(timeBeans.get(1).getTime_date());
				tomorrowbean.setDaylist(timeBeans.get(1).getTime_detail());
				tomorrowbean.setDayState(timeBeans.get(1).isDay_state());
				tomorrowbean.setWeathericro(weatherSP.getWeatherTwo());
				if (timeBeans.get(1).getTime_date() != null
						&& !timeBeans.get(1).getTime_date().equals(" ")) {
					tomorrowbean.setWeek(timeBeans.get(1).getTime_date()
							.substring(8)
							+ "日("
							+ timeBeans.get(1).getTime_week() + ")");
				}
				dayBeans.add(tomorrowbean);
			} else {
				TimeDayBean onebean = new TimeDayBean();
				onebean.setDayState(timeBeans.get(0).isDay_state());
				if (timeBeans.get(0).getTime_date() != null
						&& !timeBeans.get(0).getTime_date().equals(" ")) {
					onebean.setWeek(timeBeans.get(0).getTime_date()
							.substring(8)
							+ "日("
							+ timeBeans.get(0).getTime_week() + ")");
				}
				onebean.setWeathericro(weatherSP.getWeatherOne());
				onebean.setDay(timeBeans.get(0).getTime_date());
				onebean.setDaylist(timeBeans.get(0).getTime_detail());
				dayBeans.add(onebean);

				TimeDayBean tomorrowbean = new TimeDayBean();
				tomorrowbean.setDay(timeBeans.get(1).getTime_date());
				tomorrowbean.setDaylist(timeBeans.get(1).getTime_detail());
				tomorrowbean.setDayState(timeBeans.get(1).isDay_state());
				tomorrowbean.setWeathericro(weatherSP.getWeatherTwo());
				if (timeBeans.get(1).getTime_date() != null
						&& !timeBeans.get(1).getTime_date().equals(" ")) {
					tomorrowbean.setWeek(timeBeans.get(1).getTime_date()
							.substring(8)
							+ "日("
							+ timeBeans.get(1).getTime_week() + ")");
				}
				dayBeans.add(tomorrowbean);

				TimeDayBean tomorrowafterbean = new TimeDayBean();
				tomorrowafterbean.setDay(timeBeans.get(2).getTime_date());
				tomorrowafterbean.setDaylist(timeBeans.get(2).getTime_detail());
				tomorrowafterbean.setDayState(timeBeans.get(2).isDay_state());
				tomorrowafterbean.setWeathericro(weatherSP.getWeatherThree());
				if (timeBeans.get(2).getTime_date() != null
						&& !timeBeans.get(2).getTime_date().equals(" ")) {
					tomorrowafterbean.setWeek(timeBeans.get(2).getTime_date()
							.substring(8)
							+ "日("
							+ timeBeans.get(2).getTime_week() + ")");
				}
				dayBeans.add(tomorrowafterbean);
			}
			// The dialog receives checkbean so it can show the previous choice. Its callback
			// writes the new choice back into that field.
			timeDialog = new LizardTimeDialog(this,
					getResources().getString(R.string.washcar_time_dialog_title),
					dayBeans, checkbean, getResources().getString(R.string.common_sure),
					getResources().getString(R.string.common_cancle),
					R.style.lizard_alert_dialog,
					new LizardTimeDialog.LizardTimeDialogListener() {

						@Override
						public void callBack(boolean state,
								TimeDialogBean checktime) {
							// On confirm, the time is accepted only when both day and hour are
							// set. The row then shows the day, three spaces and the hour.
							if (state) {
								checkbean = checktime;
								if (!TextUtils.isEmpty(checkbean.getTime_day())
										&& !TextUtils.isEmpty(checkbean
												.getTime_hour())) {
									washcar_time_tv.setText(checkbean
											.getTime_day()
											+ "   "
											+ checkbean.getTime_hour());
									washcar_time_tv.setTextColor(getResources()
											.getColor(R.color.common_black));
									washcar_time_tvid
											.setVisibility(View.GONE);
									fullSelectorBean.setTimeState(true);
									showAddMenu();
								}
							} else {
								checkbean.setCheck_state(false);
								// On cancel, the fields are reset only when no day has been
								// chosen, so an earlier confirmed time survives a later cancel.
								if (checkbean == null
										|| TextUtils.isEmpty(checkbean
												.getTime_day())) {
									washcar_time_tv.setText(getResources()
											.getString(
													R.string.washcar_time_tv));
									washcar_time_tv
											.setTextColor(getResources()
													.getColor(
															R.color.washcar_title));
									washcar_time_tvid
											.setVisibility(View.VISIBLE);
									washcar_time_tvid
											.setText(getResources()
													.getString(
															R.string.washcar_hitm_time));
									washcar_time_tvid.setTextColor(getResources()
											.getColor(R.color.washcar_title_id));
									fullSelectorBean.setTimeState(false);
									showAddMenu();
									getBeanPrice();
								}
							}

							timeDialog.dismiss();
						}
					});
			timeDialog.show();
			// This listener re-enables the time row however the dialog closes, so the row becomes
			// usable again after confirm, cancel or back.
			timeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					Relative_time.setFocusable(true);
					Relative_time.setEnabled(true);
				}
			});
		} else {
			// With no days to offer, the row is re-enabled here, because no dialog will be shown
			// to do it.
			Toast.makeText(this, "目前无服务时间,请后续等待", Toast.LENGTH_SHORT).show();
			Relative_time.setFocusable(true);
			Relative_time.setEnabled(true);
		}
	}

	/**
	 * 获取我的爱车数据
	 */
	private void getMyCarData() {
		// Uses the same gates as getUserCommAddress. The progress dialog shown here is dismissed
		// by either 1030 or 1031.
		if (sp == null || sp.getIsLogin()) {
			String m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this, getResources().getString(R.string.token_error),
						Toast.LENGTH_SHORT).show();
			} else if (!TANetWorkUtil.isNetworkConnected(this)) {
				Toast.makeText(this,
						getResources().getString(R.string.http_net_error),
						Toast.LENGTH_SHORT).show();
			} else {
				showProgressDialog();
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", m_token);
				manageTask.startPostTask(
						"yidaojia-app/user/userCar/select", map,
						new ILizardReqListener() {

							@Override
							public void onComplete(LizardResponse lzrspon,
									Exception e) {
								// An invalid reply sends an empty 1031, which only dismisses the
								// progress dialog.
								if (lzrspon.isValid()) {
									if (lzrspon.isOKCode()) {
										mHandler.sendMessage(mHandler
												.obtainMessage(1030,
														lzrspon.getmObjCon()));
									} else {
										mHandler.sendMessage(mHandler
												.obtainMessage(1031,
														lzrspon.getInfo()));
									}
								} else {
									mHandler.sendEmptyMessage(1031);
								}
							}
						}, false, false);
			}
		}
	}

	/**
	 * The saved addresses from the latest address reply, rebuilt by getServiceAddressData.
	 */
	private List<CommonAddressBean> beans;
	/**
	 * The saved address in use. It is null when a service station was picked instead.
	 */
	private CommonAddressBean checkAddressBean;
	/**
	 * The time chosen in the dialog. Its day and hour are joined into appointTime when the order
	 * is sent.
	 */
	private TimeDialogBean checkbean;
	/**
	 * The bookable days from the latest 1034 reply, rebuilt on each reply.
	 */
	private List<TimeBean> timeBeans;
	/**
	 * The user's cars. onClick uses the list's size to choose between the car list and the add-car
	 * screen.
	 */
	private List<CarBean> carLists = null;
	/**
	 * Holds the base, tip and interior amounts. They feed both the total on the confirm button and
	 * the submitted order.
	 */
	private OrderAllPriceBean addMenuPrice;
	private LizardTimeDialog timeDialog;
	private LizardReqManageTask manageTask;
	/**
	 * A Handler built without a looper binds to the creating thread's looper, so handleMessage
	 * runs on the UI thread. Request codes come in pairs: 100/101 initial addresses, 1030/1031
	 * cars, 1034/1035 times, 1044/1045 order, 1046/1047 price, and 1064/1065 the address picker.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				dismissProgressDialog();
				beans = getServiceAddressData(msg);
				if (beans != null && beans.size() > 0) {
					// The first saved address in the reply is selected automatically.
					checkAddressBean = beans.get(0);
					if (checkAddressBean != null) {
						BDWeatherSP weatherSP = BDWeatherSP.getIntance(
								WashCarActivity.this, UserInformSP.getIntance()
										.getPhone());
						// Passes the location to LizardWeatherTask as longitude, a comma, then
						// latitude, together with a key string and a resource string.
						String location = checkAddressBean.getLongitude()
								+ "," + checkAddressBean.getLatitude();
						if (location != null
								&& !TextUtils.isEmpty(location)) {
							String ak = "YOUR_BAIDU_AK";
							LizardWeatherTask getWeatherTask = new LizardWeatherTask();
							getWeatherTask.execute(new String[] {
									location,
									ak,
									getResources().getString(
											R.string.baidumobble) });
						}
					}
					fullSelectorBean.setAddressState(true);
					washcar_location_tv.setText(checkAddressBean
							.getCommonaddress_shopname() + "");
					washcar_location_tv.setTextColor(getResources().getColor(
							R.color.common_black));
					washcar_location_tvid.setVisibility(View.GONE);
					// The button to switch addresses is shown only when more than one saved
					// address exists.
					if (beans != null && beans.size() > 1) {
						washcar_location_iv.setVisibility(View.VISIBLE);
					} else {
						washcar_location_iv.setVisibility(View.GONE);
					}
					// The contact phone is filled from the address before showAddMenu runs, so the
					// phone flag already counts.
					changePhoneData();
					showAddMenu();
					getBeanPrice();
				} else {
					// With no saved address, the contact row falls back to the account phone.
					setOrderPhoneData();
				}
				break;		
			case 101:
				dismissProgressDialog();
				Toast.makeText(WashCarActivity.this, "获取服务地址失败", Toast.LENGTH_SHORT)
						.show();
				setOrderPhoneData();
				break;

			case 1030:
				dismissProgressDialog();
				JSONObject object = (JSONObject) msg.obj;
				try {
					// The list is cleared before it is rebuilt, so repeated replies do not
					// duplicate cars.
					if(carLists != null && carLists.size() > 0){
						carLists.clear();
					}
					if (!object.isNull("list")) {
						JSONArray array = object.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject signobject = array.getJSONObject(i);
							CarBean car = new CarBean();
							car.setCarLicense(signobject
									.getString("carLicense"));
							car.setCarModelName(signobject
									.getString("carModelName"));
							car.setCarSeriesName(signobject
									.getString("carSeriesName"));
							car.setCarSeriesId(signobject.getInt("carSeriesId"));
							// The color is stored as the string form of its integer value.
							car.setColor(String.valueOf(signobject
									.getInt("color")));
							if (!signobject.isNull("createDate")) {
								JSONObject childobj = signobject.getJSONObject("createDate");
								// createDate is an object holding a millisecond "time". It is
								// formatted, and only the text before the first space is kept.
								String createdate = Utils.getDateTimeByMillisecond(childobj.getLong("time"));
								car.setCreateDate(createdate.split(" ")[0] + "");
							}else{
								car.setCreateDate(" ");
							}
							
							car.setId(signobject.getInt("id"));
							car.setPicturePath(signobject
									.getString("picturePath"));
							car.setCarShowNames(signobject
									.getString("carShowNames"));
							car.setDefaultFlag(signobject
									.getInt("defaultFlag"));
							car.setModelPic(signobject.getString("modelPic"));
							carLists.add(car);
						}
						if (carLists != null && carLists.size() > 0) {
							// The first car in the reply is selected automatically and priced.
							carBean = carLists.get(0);
							washcar_mycar_tv.setText(carBean.getCarShowNames());
							washcar_mycar_tv.setTextColor(getResources()
									.getColor(R.color.common_black));
							washcar_mycar_tvid.setVisibility(View.GONE);
							fullSelectorBean.setCarState(true);
							showAddMenu();
							getBeanPrice();
						} 
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case 1031:
				dismissProgressDialog();
				break;
			case 1034:
				dismissProgressDialog();
				try {
					JSONObject timeobject = (JSONObject) msg.obj;
					if (!timeobject.isNull("list")) {
						JSONArray timeList = timeobject.getJSONArray("list");
						// A new list is built for each reply. Days without a "detail" array are
						// left out.
						timeBeans = new ArrayList<TimeBean>();
						for (int i = 0; i < timeList.length(); i++) {
							JSONObject jsonObject = timeList.getJSONObject(i);
							TimeBean timeBean = new TimeBean();
							timeBean.setTime_date(jsonObject.getString("date"));
							String mWeek = jsonObject.getString("week");
							if (mWeek != null) {
								// Drops the first two characters of the server's week text and
								// puts 周 in front of the rest.
								timeBean.setTime_week("周" + mWeek.substring(2));
							} else {
								timeBean.setTime_week("");
							}
							if (!jsonObject.isNull("detail")) {
								JSONArray detailArray = jsonObject.getJSONArray("detail");
								String[] stringArray = new String[detailArray.length()];
								for (int j = 0; j < stringArray.length; j++) {
									stringArray[j] = detailArray.getString(j);
								}

								List<TimeDetail> timelists = new ArrayList<TimeDetail>();
								for (int k = 0; k < stringArray.length; k++) {
									TimeDetail detail = new TimeDetail();
									// Each detail string has the form hour=flag. The text before
									// "=" becomes the slot label, and only the exact text true
									// after it marks the slot as open.
									detail.setTime_hour(stringArray[k]
											.split("=")[0]);
									detail.setTime_state(stringArray[k]
											.split("=")[1].equals("true")?true:false);
									timelists.add(detail);
								}
								timeBean.setTime_detail(timelists);
								// A day counts as available when at least one of its slots is
								// open.
								for(int j = 0 ; j < timelists.size(); j++){
									if(timelists.get(j).isTime_state()){
										timeBean.setDay_state(true);
										break;
									}
								}
								timeBeans.add(timeBean);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even when parsing threw, so a missing or partial list leads to the no-time
				// toast or a shorter dialog.
				setTimeDialog();
				break;
			case 1035:
				dismissProgressDialog();
				Relative_time.setFocusable(true);
				Relative_time.setEnabled(true);
				// A null obj comes from an invalid reply and shows the generic failure text. A
				// server error shows the message that this network node does not support the
				// service yet.
				Toast.makeText(WashCarActivity.this, msg.obj == null ? getResources().getString(R.string.http_fail)
						: "亲!该网点暂时不支持服务", Toast.LENGTH_SHORT).show();
				break;
			case 102:
				dismissProgressDialog();
				break;
			case 1044:
				Log.i(TAG, "总价计算成功,生成订单");
				dismissProgressDialog();
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					// The fields of orderResult fill the WashCarOrder passed to InitOrderActivity.
					JSONObject m_json = jsonObject.getJSONObject("orderResult");
					orderParam = new WashCarOrder();
					String cardetail = washcar_mycar_tv.getText().toString().trim();
					Log.i(TAG, "基本费用"+addMenuPrice.getBasePrice());
					orderParam.setBase_money(addMenuPrice.getBasePrice());
					orderParam.setCar_detail(cardetail);
					orderParam.setNetnodeId(m_json.getInt("netnodeId"));
					orderParam.setOrderId(m_json.getInt("orderId"));
					if(addMenuPrice != null){
						// Other money is the tip plus the interior charge; for example, tip 5 and
						// interior 10 give 15. The attachment flag is true only when an interior
						// charge is set.
						double add_price = addMenuPrice.getDashangprice()+addMenuPrice.getNeixinprice();
						if(add_price > 0){
							orderParam.setOther_money(add_price);
						}else{
							orderParam.setOther_money(0);
						}
						if(addMenuPrice.getNeixinprice() > 0){
							orderParam.setAttachmentFlag(true);
						}else{
							orderParam.setAttachmentFlag(false);
						}
					}
					orderParam.setPrice(m_json.getDouble("price"));
					// The shop address defaults to the server's detailAddress. A picked station
					// replaces it with its supplement text and names the shop cell name plus
					// supplement. A saved address supplies only the shop name.
					orderParam.setShop_address(m_json.getString("detailAddress"));
					if(bean != null && checkAddressBean == null){
						orderParam.setShop_name(bean.getCellName()+bean.getSuppment());
						orderParam.setShop_address(bean.getSuppment());
					}else if(bean == null && checkAddressBean != null){
						orderParam.setShop_name(checkAddressBean.getCommonaddress_shopname());
					}
					orderParam.setUser_phone(m_json.getString("linkmanPhone"));
					orderParam.setUserAddrId(m_json.getInt("userAddrId"));
					orderParam.setOrdertype(Integer.parseInt(order_type));
					Intent intent = new Intent(WashCarActivity.this,
							InitOrderActivity.class);
					intent.putExtra("TYPE", "WASHCARORDER");
					intent.putExtra("WASHCARORDER", orderParam);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1045:
				dismissProgressDialog();
				// The error code arrives as a string. "1" shows the service-error toast and is
				// also what an invalid reply sends. "2" says the time slot was taken. Other codes
				// show nothing.
				int errorType = Integer.parseInt((String)msg.obj);
				switch (errorType) {
				case 1:
					Toast.makeText(WashCarActivity.this, getResources().getString(R.string.http_service_error),
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(WashCarActivity.this, "时间已被占用,请重新预约时间",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			case 1046:
				dismissProgressDialog();
				JSONObject beanobject = (JSONObject) msg.obj;
				try {
					// "data" is the base price. With base 30, tip 5 and interior 10 the button
					// reads 共计45.00元,确定下单. Locale.US keeps a dot as the decimal mark, so
					// sureOrderHttp can parse it.
					double bean_price = beanobject.getDouble("data");
					addMenuPrice.setBasePrice(bean_price);
					if(addMenuPrice.getDashangprice() > 0){
						bean_price = bean_price + addMenuPrice.getDashangprice();
					}
					if(addMenuPrice.getNeixinprice() > 0){
						bean_price = bean_price + addMenuPrice.getNeixinprice();
					}
					washcar_sure.setText("共计"
							+ String.format(Locale.US, "%.2f", bean_price) + "元,确定下单");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1047:
				dismissProgressDialog();
				// A failed price shows a total of 0.0, and sureOrderHttp refuses to submit a zero
				// total.
				washcar_sure.setText("共计" + 0.0 + "元,确定下单");
				Log.i(TAG, "总价计算失败");
				break;

			case 1064:
				dismissProgressDialog();
				// The re-fetched list replaces beans before the picker shows it.
				beans = getServiceAddressData(msg);
				showServiceAddressDialog();
				break;
			case 1065:
				dismissProgressDialog();
				// On failure the locate button is re-enabled here. On success the picker's dismiss
				// listener re-enables it.
				washcar_location_iv.setFocusable(true);
				washcar_location_iv.setEnabled(true);
				Toast.makeText(WashCarActivity.this, "获取服务地址失败", Toast.LENGTH_SHORT)
					.show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 解析地址
	 */
	private List<CommonAddressBean> getServiceAddressData(android.os.Message msg) {
		// Rebuilds the beans field as a side effect and returns that same list. If a JSON error
		// occurs, the entries parsed before it are returned.
		beans = new ArrayList<CommonAddressBean>();
		JSONObject obj = (JSONObject) msg.obj;
		try {
			JSONArray array = obj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				CommonAddressBean bean = new CommonAddressBean();
				// An address whose commonFlag is 1 is marked as checked.
				if (object.getInt("commonFlag") == 1) {
					bean.setCheckstate(true);
				} else {
					bean.setCheckstate(false);
				}
				// Ids are stored as strings. getBeanPrice later parses the network node id back
				// with Integer.parseInt.
				bean.setCommonaddress_id(object.getInt("id") + "");
				bean.setCommonaddress_linkMan(object.getString("linkMan"));
				bean.setCommonaddress_linkPhone(object.getString("linkPhone"));
				bean.setCommonaddress_netnodeid(object.getInt("netNodeId") + "");
				bean.setCommonaddress_shopaddress(object.getString("addr"));
				bean.setCommonaddress_shopname(object.getString("cellNameStr"));
				bean.setCommonaddress_userId(object.getInt("userId") + "");
				bean.setLongitude(object.getString("longitude"));
				bean.setLatitude(object.getString("latitude"));
				beans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 显示服务地址选择框
	 */
	private void showServiceAddressDialog() {
		// Choosing an address here mirrors the automatic choice in code 100. It starts a weather
		// request, clears the station, fills the location and phone, and requests the price again.
		addDialog = new LizardLocationAddDialog(
				WashCarActivity.this,
				getResources().getString(R.string.washcar_location_add_dialog_title),
				beans, R.style.lizard_alert_dialog,
				new LizardLocationAddDialog.LizardLocationAddListenter() {
					@Override
					public void callback(CommonAddressBean beginbean) {
						checkAddressBean = beginbean;
						if (checkAddressBean != null) {
							BDWeatherSP weatherSP = BDWeatherSP.getIntance(
									WashCarActivity.this, UserInformSP
											.getIntance().getPhone());
							String location = checkAddressBean.getLongitude()
									+ "," + checkAddressBean.getLatitude();
							if (location != null
									&& !TextUtils.isEmpty(location)) {
								String ak = "YOUR_BAIDU_AK";
								LizardWeatherTask getWeatherTask = new LizardWeatherTask();
								getWeatherTask.execute(new String[] {
										location,
										ak,
										getResources().getString(
												R.string.baidumobble) });
							}
							// Clears the picked station so the saved address becomes the only
							// address source.
							bean = null;
							washcar_location_tv
									.setText(checkAddressBean
											.getCommonaddress_shopname() + "");
							washcar_location_tv.setTextColor(getResources()
									.getColor(R.color.common_black));
							washcar_location_tvid.setVisibility(View.GONE);
							changePhoneData();
							getBeanPrice();
						}
						addDialog.dismiss();
					}
				});
		addDialog.show();
		addDialog
				.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						washcar_location_iv.setFocusable(true);
						washcar_location_iv.setEnabled(true);
					}
				});
	}

	/**
	 * 获取订单预约时间
	 */
	private void getOrderTime() {
		// When both sources are set, the saved address wins because it is assigned second.
		String netNodeId = null;
		if (bean != null) {
			netNodeId = bean.getId() + "";
		}
		if (checkAddressBean != null) {
			netNodeId = checkAddressBean.getCommonaddress_netnodeid();
		}
		Log.i(TAG, "服务网点的id" + netNodeId);
		// An id made of a single space is treated as missing. The time row is then re-enabled
		// without a request.
		if (netNodeId != null && !netNodeId.equals(" ")) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("netNodeId", netNodeId);
			// order_type is sent along with the node id in the appointment-time request.
			map.put("orderType", order_type);
			if (!TANetWorkUtil.isNetworkConnected(this)) {
				Toast.makeText(this,
						getResources().getString(R.string.http_net_error),
						Toast.LENGTH_SHORT).show();
				Relative_time.setFocusable(true);
				Relative_time.setEnabled(true);
			} else {
				showProgressDialog("获取预约时间中...");
				manageTask.startGetTask(
						"yidaojia-app/user/order/getAppointTime", map,
						new ILizardReqListener() {
							@Override
							public void onComplete(LizardResponse lzrspon,
									Exception e) {
								if (lzrspon.isValid()) {
									if (lzrspon.isOKCode()) {
										mHandler.sendMessage(mHandler
												.obtainMessage(1034,
														lzrspon.getmObjCon()));
									} else {
										mHandler.sendMessage(mHandler.obtainMessage(1035, lzrspon.getInfo()));
									}
								} else {
									mHandler.sendEmptyMessage(1035);
								}
							}
						}, false, false);
			}
		}else{
			Log.i(TAG, "服务网点的id为空");
			Relative_time.setFocusable(true);
			Relative_time.setEnabled(true);
		}
	}

	/**
	 * Asks the server for the base price. This needs exactly one address source with a node id
	 * other than -1, and a car whose series id is not zero. Otherwise the button shows a 0.0 total
	 * and no request is sent.
	 */
	private void getBeanPrice() {
		Map<String, String> map = new HashMap<String, String>();
		// A station is used only when no saved address is set, and a saved address only when no
		// station is set. If both or neither are set, the last branch applies.
		if (bean != null && checkAddressBean == null) {
			if (bean.getId() == -1) {
				washcar_sure.setText("共计" + 0.0 + "元,确定下单");
				Log.i(TAG, "服务地址id有误");
				return;
			} else {
				Log.i(TAG, "重新获取的地址");
				map.put("netNodeId", bean.getId() + "");
			}
		} else if (checkAddressBean != null && bean == null) {
			if (Integer.parseInt(checkAddressBean
					.getCommonaddress_netnodeid()) == -1) {
				washcar_sure.setText("共计" + 0.0 + "元,确定下单");
				Log.i(TAG, "服务地址id有误");
				return;
			} else {
				Log.i(TAG, "获取服务中的地址");
				map.put("netNodeId",
						checkAddressBean.getCommonaddress_netnodeid());
			}
		} else {
			washcar_sure.setText("共计" + 0.0 + "元,确定下单");
				Log.i(TAG, "重新获取的地址");
				return;
		}

		// The request carries the node id, the car's series id and the order type. A reply goes to
		// 1046 on success or 1047 otherwise.
		if (carBean != null && carBean.getCarSeriesId() != 0) {
			map.put("seriesId", carBean.getCarSeriesId() + "");
			map.put("orderType", order_type);
			manageTask.startGetTask(
					"yidaojia-app/user/billing/bill", map,
					new ILizardReqListener() {
						@Override
						public void onComplete(LizardResponse lzrspon,
								Exception e) {
							if (lzrspon.isValid()) {
								if (lzrspon.isOKCode()) {
									mHandler.sendMessage(mHandler
											.obtainMessage(1046,
													lzrspon.getmObjCon()));
								} else {
									mHandler.sendMessage(mHandler
											.obtainMessage(1047,
													lzrspon.getInfo()));
								}
							}
						}
					}, false, false);
		} else {
			washcar_sure.setText("共计" + 0.0 + "元,确定下单");
				Log.i(TAG, "爱车信息有误");
				return;
		}
	}

	/**
	 * Submits the order after checks in this order: price text, non-zero total, token, network,
	 * contact phone, address source, order type, car, then time. The first failing check stops
	 * with a toast or a log line.
	 */
	private void sureOrderHttp() {
		Map<String, String> map = new HashMap<String, String>();
		String sureTv = washcar_sure.getText().toString().trim();
		// If the button still shows its initial washcar_sureorder text, no price has been computed
		// yet.
		if (sureTv
				.equals(getResources().getString(R.string.washcar_sureorder))) {
			Toast.makeText(this, "亲!请完善信息才可下单", Toast.LENGTH_SHORT).show();
		} else {
			// Parses the price from the button text. For 共计45.00元,确定下单, splitting on 元 gives
			// 共计45.00, splitting that on 计 gives 45.00, and parsing yields 45.0. This depends on
			// the exact text built by changeAddMenuPrice and code 1046.
			String price = sureTv.split("元")[0].split("计")[1];
			double needMoney = Double.parseDouble(price);
			if (needMoney == 0.0) {
				Log.i(TAG, "总价为空");
				Toast.makeText(this, "亲!请完善信息才可下单", Toast.LENGTH_SHORT).show();
			} else {
				map.put("price", price);
				String m_token = UserInformSP.getIntance().getUserToken();
				if (TextUtils.isEmpty(m_token)) {
					Toast.makeText(this, getResources().getString(R.string.token_error),
							Toast.LENGTH_SHORT).show();
				} else {
					map.put("token", m_token);
					if (!TANetWorkUtil.isNetworkConnected(this)) {
						Toast.makeText(this,
								getResources().getString(R.string.http_net_error),
								Toast.LENGTH_SHORT).show();
					} else {
						String nowPhone = washcar_modle_tv.getText().toString().trim();
						if(TextUtils.isEmpty(nowPhone)){ 
							Toast.makeText(this, "亲!请填写联系电话", Toast.LENGTH_SHORT).show();
						}else{
							// A saved address sends its userAddrId. A station sends detailAddress
							// and netnodeId. If both or neither are set, the method logs and
							// returns.
							if (checkAddressBean != null && bean == null) {
								map.put("userAddrId", checkAddressBean.getCommonaddress_id());
							} else if (bean != null && checkAddressBean == null) {
								map.put("detailAddress", bean.getSuppment());
								map.put("netnodeId", bean.getId() + "");
							} else {
								Log.i(TAG, "地址为空");
								return;
							}
							
							if (TextUtils.isEmpty(order_type)) {
								Log.i(TAG, "类型为空");
							} else {
								map.put("orderType", order_type);
								if (carBean != null) {
									map.put("userCarId", carBean.getId()+"");
									// The message is sent only after it was confirmed in the
									// leave-message dialog and is neither empty nor a single
									// space.
									if (msgState && !TextUtils.isEmpty(leaveMsg)
											&& !leaveMsg.equals(" ")) {
										map.put("message", leaveMsg);
									}
									if (checkbean != null) {
										if (checkbean.getTime_day() != null
												&& !checkbean.getTime_day()
														.equals("")
												&& checkbean.getTime_hour() != null
												&& !checkbean.getTime_hour()
														.equals("")) {
											// appointTime is the day, a space, and the part of the
											// hour before its first "-". A slot labelled A-B
											// therefore sends A.
											map.put("appointTime",
													checkbean.getTime_day()
															+ " "
															+ checkbean.getTime_hour()
																	.split("-")[0]);

											// attachmentFlag is "1" when interior cleaning was
											// added and "0" otherwise.
											if(addMenuPrice.getNeixinprice() > 0){
												map.put("attachmentFlag","1");
											}else{
												map.put("attachmentFlag","0");
											}
											
											String m_phome = washcar_modle_tv.getText().toString().trim();
											if (m_phome != null && !m_phome.equals(" ")) {
												map.put("linkmanPhone", m_phome);
											}else{
												Toast.makeText(this, "亲!请完善信息才可下单", Toast.LENGTH_SHORT).show();
												return;
											}
											// The tip is sent as the string form of the double,
											// such as 5.0, or "0" when there is no tip.
											if(addMenuPrice.getDashangprice() > 0){
												map.put("tipMoney", addMenuPrice.getDashangprice()+"");
											}else{
												map.put("tipMoney", "0");
											}
											if (UserInformSP.getIntance() != null) {
												// firstOrderFlag is "0" only when the stored value
												// is 0; any other value sends "1".
												if (UserInformSP.getIntance().getIsFirstOrder() == 0) {
													map.put("firstOrderFlag", "0");							
												}else{
													map.put("firstOrderFlag", "1");
												}
												if (UserInformSP.getIntance() != null) {
													if (UserInformSP.getIntance().getPhone() != null
															&& !UserInformSP.getIntance()
																	.getPhone()
																	.equals("")) {
														// The order also needs a stored account phone.
														// Without one, only a log line is written and
														// nothing is sent.
														map.put("userPhone",
																UserInformSP.getIntance()
																		.getPhone());
														showProgressDialog("提交订单中");
														manageTask
																.startPostTask(
																		"yidaojia-app/user/order/addOrder",
																		map,
																		new ILizardReqListener() {

																			@Override
																			public void onComplete(
																					LizardResponse lzrspon,
																					Exception e) {
																				if (lzrspon
																						.isValid()) {
																					if (lzrspon
																							.isOKCode()) {
																						mHandler.sendMessage(mHandler
																								.obtainMessage(
																										1044,
																										lzrspon.getmObjCon()));
																					} else {
																						mHandler.sendMessage(mHandler.obtainMessage(1045, lzrspon.getInfo()));
																					}
																				} else {
																					// An invalid reply is reported as error "1", which
																					// shows the service-error toast.
																					mHandler.sendMessage(mHandler.obtainMessage(1045, "1"));
																				}
																			}
																		},
																		false,
																		false);
													} else {
														Log.i(TAG, "用户注册号码为空");
													}
												} else {
													Log.i(TAG, "未登录");
												}
											} else {
												Log.i(TAG, "未登录");
											}
										} else {
											Toast.makeText(this,
													"亲!请完善信息才可下单",
													Toast.LENGTH_SHORT).show();
											Log.i(TAG, "选择时间为空");
										}
									} else {
										Toast.makeText(this,
												"亲!请完善信息才可下单",
												Toast.LENGTH_SHORT).show();
										Log.i(TAG, "选择时间为空");
									}
								} else {
									Log.i(TAG, "爱车信息未填");
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Only the time-row check in onClick refers to this field.
	 */
	private Toast toast;

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired between onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Every startActivityForResult call in this class uses request code 3; replies are told apart
	 * by result code.
	 */
	private final static int requestCode = 3;
	/**
	 * Sent as orderType in the time, price and order requests. Code 1044 parses it with
	 * Integer.parseInt.
	 */
	private String order_type;
	private String m_parent, m_phone;
	private String m_token;
	/**
	 * Set only when the screen is opened from OTHERMENU. It supplies both the title and the order
	 * type.
	 */
	private OtherMenuBean menuBean;

	/**
	 * Reads M_PARENT. HOMEFRAGMENT supplies ORDER_TYPE, LOGIN supplies a PHONE shown in the
	 * contact row, and OTHERMENU supplies a menu bean whose server id becomes the order type. Any
	 * other or missing parent leaves the fields unchanged.
	 */
	private void getIntentData() {
		Intent m_intent = getIntent();
		if (m_intent != null) {
			m_parent = m_intent.getStringExtra("M_PARENT");
			if (m_parent != null && m_parent.equals("HOMEFRAGMENT")) {
				order_type = m_intent.getStringExtra("ORDER_TYPE");
			} else if (m_parent != null && m_parent.equals("LOGIN")) {
				m_phone = m_intent.getStringExtra("PHONE");
				// Writes into the contact views, so findViewById must already have bound them when
				// the LOGIN branch runs.
				washcar_modle_tv.setText(m_phone);
				washcar_modle_tv.setTextColor(getResources().getColor(
						R.color.common_black));
				washcar_modle_tvid.setVisibility(View.GONE);
			}else if(m_parent != null && m_parent.equals("OTHERMENU")){
				menuBean = (OtherMenuBean) m_intent.getSerializableExtra("MENUBEAN");
				order_type = menuBean.getServerId() + "";
			}
		}
	}

	/**
	 * Sends the same address request as getUserCommAddress. Its reply goes to 1064/1065 instead,
	 * which opens the picker rather than selecting the first address.
	 */
	private void backBtnRequest() {
		String m_token = UserInformSP.getIntance().getUserToken();
		if (TextUtils.isEmpty(m_token)) {
			Toast.makeText(this, getResources().getString(R.string.token_error),
					Toast.LENGTH_SHORT).show();
			// Each early exit re-enables the locate button that onClick disabled.
			washcar_location_iv.setFocusable(true);
			washcar_location_iv.setEnabled(true);
		} else if (!TANetWorkUtil.isNetworkConnected(this)) {
			washcar_location_iv.setFocusable(true);
			washcar_location_iv.setEnabled(true);
			Toast.makeText(this, getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			showProgressDialog("获取服务地址中...");
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", m_token);
			map.put("page", "1");
			map.put("size", "200");
			manageTask.startPostTask("yidaojia-app/user/userAddr/findAllAddr",
					map, new ILizardReqListener() {
						@Override
						public void onComplete(LizardResponse lzrspon,
								Exception e) {
							if (lzrspon.isValid()) {
								if (lzrspon.isOKCode()) {
									mHandler.sendMessage(mHandler
											.obtainMessage(1064,
													lzrspon.getmObjCon()));
								} else {
									mHandler.sendMessage(mHandler
											.obtainMessage(1065,
													lzrspon.getInfo()));
								}
							} else {
								mHandler.sendEmptyMessage(1065);
							}
						}
					}, false, false);
		}
	}

	/**
	 * Needs checkAddressBean to be non-null; every caller sets it first.
	 */
	private void changePhoneData() {
		washcar_modle_tv.setText(checkAddressBean.getCommonaddress_linkPhone());
		if (UserInformSP.getIntance() != null) {
			// The change-phone icon appears when the address's link phone is non-empty and differs
			// from the account phone.
			if ((checkAddressBean.getCommonaddress_linkPhone() != null
					&& !TextUtils.isEmpty(checkAddressBean
							.getCommonaddress_linkPhone()) && !checkAddressBean
					.getCommonaddress_linkPhone().equals(
							UserInformSP.getIntance().getPhone()))) {
				washcar_modle_iv.setVisibility(View.VISIBLE);
			} else {
				washcar_modle_iv.setVisibility(View.GONE);
			}
		}
		washcar_modle_tv
				.setTextColor(getResources().getColor(R.color.common_black));
		washcar_modle_tvid.setVisibility(View.GONE);
		// The phone flag is set to true even when the link phone is empty.
		fullSelectorBean.setPhoneState(true);
	}

	private UserInformSP userinfornsp;

	@Override
	public void onDisConnect() {
		super.onDisConnect();
	}

	/**
	 * When the network comes back, only the missing parts are loaded again: addresses when no
	 * address source is set, and cars when no car is selected.
	 */
	@Override
	public void onConnect(TANetWorkUtil.netType type) {
		super.onConnect(type);
		if(bean == null && checkAddressBean ==  null){
			getUserCommAddress();	
		}
		
		if(carBean == null){
			getMyCarData();
		}
	}

	private UserInformSP sp;

	/**
	 * Falls back to the account phone. If the stored phone is empty, the row and the phone flag
	 * stay as they are.
	 */
	private void setOrderPhoneData() {
		if (userinfornsp != null && !TextUtils.isEmpty(userinfornsp.getPhone())) {
			washcar_modle_tv.setText(userinfornsp.getPhone());
			washcar_modle_tv.setTextColor(getResources().getColor(
					R.color.common_black));
			washcar_modle_tvid.setVisibility(View.GONE);
			fullSelectorBean.setPhoneState(true);
		}
	}

	/**
	 * The selected car. Its series id is used for pricing and its id is sent as userCarId.
	 */
	private CarBean carBean;
	/**
	 * The station picked in LocationActivity. It is null while a saved address is in use.
	 */
	private SearchShopBean bean;
	/**
	 * Built in code 1044 and handed to InitOrderActivity.
	 */
	private WashCarOrder orderParam;
	private IsFullSelectorBean fullSelectorBean;

	/**
	 * When all four flags are set, the add-on row is shown. Otherwise it is hidden and the tip and
	 * interior amounts are zeroed, so hidden add-ons never count toward the price or the order.
	 * The button total is not recomputed here.
	 */
	private void showAddMenu() {
		if (fullSelectorBean.isAddressState() && fullSelectorBean.isCarState()
				&& fullSelectorBean.isPhoneState()
				&& fullSelectorBean.isTimeState()) {
			addMenu.setVisibility(View.VISIBLE);
		}else{
			addMenu.setVisibility(View.GONE);
			addMenuPrice.setDashangprice(0);
			addMenuPrice.setNeixinprice(0);
		}
	}

	private TextView dashangTv,neixiTv,messageTv;
	private ImageView dashangIv,neixinIv,messageIv;
	/**
	 * normalImages and presslImages are parallel arrays: index 0 is interior cleaning, 1 is the
	 * tip and 2 is the message.
	 */
	private int [] normalImages = new int []{R.drawable.neixi0,R.drawable.money0,R.drawable.message0};
	private int [] presslImages = new int []{R.drawable.neixi,R.drawable.money,R.drawable.message};
	private LizardTipDialog tipdialog;
	private LizardLeaveMsgDialog leaveMsgDialog;
	
	/**
	 * 车内清洗dialog
	 */
	private void inCleanDialog(int money){
		// The only caller passes 10, the same amount the confirm button stores as the interior
		// charge.
		String msg = "车辆内部清洗,需打开车门.增加费用"+money+"元";
		dialog = new LizardAlertDialog(mContext,
				getResources().getString(R.string.washcar_in_dialog_title), msg, getResources()
						.getString(R.string.common_sure), getResources()
						.getString(R.string.common_cancle),
				R.style.lizard_alert_dialog, new LizardAlertDialog.LizardAlertDialogListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.negativeButton:
							addMenuPrice.setNeixinprice(0);
							changeNeixiIvAndTvColor(false);
							break;
						case R.id.positiveButton:
							addMenuPrice.setNeixinprice(10);
							changeNeixiIvAndTvColor(true);
							break;
						default:
							break;
						}
						// After either button, the total is recomputed locally from the stored
						// amounts without calling the server.
						changeAddMenuPrice();
						dialog.dismiss();
					}
				});
		dialog.show();
		// Re-enables the interior icon that the click listener disabled before opening this
		// dialog.
		dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				neixinIv.setFocusable(true);
				neixinIv.setEnabled(true);
			}
		});
	}
	
	private void setTipsDialog(){
		tipdialog = new LizardTipDialog(mContext, getResources().getString(R.string.washcar_tip_dialog_title), getResources().getString(R.string.common_sure), 
				getResources().getString(R.string.common_cancle), R.style.lizard_alert_dialog, new LizardTipDialog.LizardTipDialogListener(){

					@Override
					public void callback(boolean state, int tip) {
						if(state){
							// The total is recomputed only when the tip amount changed. The icon
							// is highlighted either way.
							if(addMenuPrice.getDashangprice() != tip){
								addMenuPrice.setDashangprice(tip);
								changeAddMenuPrice();
							}
							changeDaShangIvAndTvColor(true);
						}else{
							// Cancelling clears the tip and recomputes the total.
							changeDaShangIvAndTvColor(false);
							addMenuPrice.setDashangprice(0);
							changeAddMenuPrice();
						}
					}
			
		});
		tipdialog.show();
		tipdialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				dashangIv.setFocusable(true);
				dashangIv.setEnabled(true);
			}
		});
	}
	
	/**
	 * leaveMsg is kept between dialog openings and passed back as the initial text. msgState
	 * records whether it should be sent with the order.
	 */
	private String leaveMsg = null;
	private boolean msgState = false;
	
	private void getLeaveMsgDialog(){
		leaveMsgDialog = new LizardLeaveMsgDialog(mContext, getResources().getString(R.string.washcar_leavemsg_dialog_title), 
				getResources().getString(R.string.common_sure), leaveMsg, getResources().getString(R.string.common_cancle), 
				R.style.lizard_alert_dialog,new LizardLeaveMsgDialog.LizardLeaveMsgDialogListener(){

					@Override
					public void callback(boolean state, String content) {
						// The content is stored even on cancel, so reopening the dialog shows it.
						// msgState stays false, which keeps it out of the order.
						leaveMsg = content;
						if(state){
							changeMessageAndTvColor(true);
							msgState = true;
						}else{
							changeMessageAndTvColor(false);
							msgState = false;
						}
						leaveMsgDialog.dismiss();
					}
			
		});
		leaveMsgDialog.show();
		leaveMsgDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				messageTv.setFocusable(true);
				messageTv.setEnabled(true);
			}
		});
	}
	
	/**
	 * Amounts of zero or less are skipped; for example, base 30, tip 5 and interior 10 give 45.00.
	 * The text format matches code 1046, so sureOrderHttp can parse the total back out.
	 */
	private void changeAddMenuPrice(){
		double orderPrice = 0.0;
		if (addMenuPrice.getBasePrice() > 0) {
			orderPrice = addMenuPrice.getBasePrice();
		}
		if(addMenuPrice.getDashangprice() > 0){
			orderPrice = orderPrice + addMenuPrice.getDashangprice();
		}
		if(addMenuPrice.getNeixinprice() > 0){
			orderPrice = orderPrice + addMenuPrice.getNeixinprice();
		}
		washcar_sure.setText("共计"
				+ String.format(Locale.US, "%.2f", orderPrice) + "元,确定下单");
	}
	
	/**
	 * true shows the pressed icon with the highlight color; false shows the normal icon with black
	 * text.
	 */
	private void changeNeixiIvAndTvColor(boolean onestate){
		if(onestate){
			neixinIv.setImageResource(presslImages[0]);
			neixiTv.setTextColor(getResources().getColor(R.color.washcar_title_id));
		}else{
			neixinIv.setImageResource(normalImages[0]);
			neixiTv.setTextColor(getResources().getColor(R.color.common_black));
		}
	}
	
	private void changeDaShangIvAndTvColor(boolean mState){
		if(mState){
			dashangIv.setImageResource(presslImages[1]);
			dashangTv.setTextColor(getResources().getColor(R.color.washcar_title_id));
		}else{
			dashangIv.setImageResource(normalImages[1]);
			dashangTv.setTextColor(getResources().getColor(R.color.common_black));
		}
	}
	
	private void changeMessageAndTvColor(boolean mState){
		if(mState){
			messageIv.setImageResource(presslImages[2]);
			messageTv.setTextColor(getResources().getColor(R.color.washcar_title_id));
		}else{
			messageIv.setImageResource(normalImages[2]);
			messageTv.setTextColor(getResources().getColor(R.color.common_black));
		}
	}
	
	
	/**
	 * The interior and tip icons disable themselves before opening their dialogs, and each
	 * dialog's dismiss listener re-enables them. The message entry disables messageTv, and its
	 * dismiss listener re-enables messageTv.
	 */
	private class MyAddMenuSetOnCleckLisener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.washcar_neixi_iv:
				neixinIv.setFocusable(false);
				neixinIv.setEnabled(false);
				inCleanDialog(10);
				break;
			case R.id.washcar_dashang_iv:
				dashangIv.setFocusable(false);
				dashangIv.setEnabled(false);
				setTipsDialog();
				break;
			case R.id.washcar_message_iv:
				messageTv.setFocusable(false);
				messageTv.setEnabled(false);
				getLeaveMsgDialog();
				break;
			}
		}
		
	}
	
	
}
