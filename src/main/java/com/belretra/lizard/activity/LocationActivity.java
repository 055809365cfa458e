/*
 * Lets the user pick a service station near a map position and returns it to the calling screen.
 * initBaiduMap starts a location client. The first fix, and each reverse geocode after the map
 * stops moving, stores a BaiduLocationbean in locationbean and posts message 1021. The handler
 * then shows the address and requests nearby stations, which come back as message 100 and fill
 * search_lv. Typing in search_et requests matching stations, which come back as 1032 or 1033 and
 * fill searcher_listview. Picking a row from either list opens a supplement dialog; confirming
 * puts the row in the result intent and finishes. init must run before viewListener and
 * initViewData, because they use mSearch, adapter and shopAdapter, which init creates.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.LocationListAdapter;
import com.belretra.lizard.activity.adapter.SearcherShopAdapter;
import com.belretra.lizard.activity.bean.BaiduLocationbean;
import com.belretra.lizard.activity.bean.SearchShopBean;
import com.belretra.lizard.activity.bean.ServiceStationBean;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.BDWeatherSP;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.task.LizardWeatherTask;
import com.belretra.lizard.view.KeyboardListenRelativeLayout;
import com.belretra.lizard.view.LizardLocationNocationDialog;
import com.belretra.lizard.view.LocationSuppleMentDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends LizardBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher,
		KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {

	private static final String TAG = LocationActivity.class.getName();

	/**
	 * Result code used when no "ADDADDRESSKEY" extra was passed; the intent targets
	 * WashCarActivity.
	 */
	private static final int resultCode = 3;

	/**
	 * Result code used when the "ADDADDRESSKEY" extra equals "ADDADDRESS"; the intent targets
	 * AddServiceAddressActivity.
	 */
	private static final int addaddresscode = 4;

	private MapView mMapView;
	private Button left_btn;
	private Button search_btn;
	private EditText search_et;
	private ListView search_lv;
	private ListView searcher_listview;
	private ImageView baidu_icon;
	private List<ServiceStationBean> lists;
	private TextView no_shop_tv;
	private LocationListAdapter adapter;
	private KeyboardListenRelativeLayout key_body;
	private RelativeLayout m_current_rl;
	private TextView current_address;
	private TextView current_name;
	private TextView searcher_shop_empty;

	private Animation icon_start;
	private Animation icon_stop;

	private LocationSuppleMentDialog supplementdialog;

	private LocationClientOption.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	/**
	 * Created when the field is initialised, so it already exists when initBaiduMap registers it.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Stays true until the first location fix arrives; only that fix centres the map and posts
	 * 1021, and later fixes only update the location dot.
	 */
	private boolean isFirstLoc = true;
	private LizardReqManageTask manageTask;
	private LizardLocationNocationDialog notiationdialog;

	private GeoCoder mSearch = null;
	/**
	 * Latest position, written by the first location fix and by geocode results. Handler case 1021
	 * and the weather request read it.
	 */
	private BaiduLocationbean locationbean;

	private Intent intent;

	/**
	 * Null or "ADDADDRESS" chooses the result code and target class of a picked row; any other
	 * non-null value makes row picks do nothing.
	 */
	private String fromParent;

	private UserInformSP userinformsp;

	private InputMethodManager imm;

	/**
	 * Text-search results shown in searcher_listview; shopAdapter holds this same list instance,
	 * so clearing it empties that list view.
	 */
	private List<SearchShopBean> searchlists_et;
	/**
	 * Stations near the current position, shown in search_lv; onItemClick indexes into it.
	 */
	private List<SearchShopBean> searchlists;
	private SearcherShopAdapter shopAdapter;
	private FrameLayout searcher_frame;
	/**
	 * SearchThread loops while this is true; hiding the keyboard, picking a search row and
	 * onDestroy set it to false.
	 */
	private boolean flog = false;
	private Thread thread;
	private SearchShopBean bean;
	/**
	 * True while the soft keyboard is shown, per onKeyboardStateChanged; it decides whether
	 * toggleSoftInput is called to hide it.
	 */
	private boolean softkeystate = false;
	/**
	 * Stops a second supplement dialog from opening while one is up; the dialog callback or its
	 * dismiss listener clears it.
	 */
	private boolean isNeedSumplment = false;

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_location);
		// Registers this activity in the application-wide list kept by LizardApplicaction.
		LizardApplicaction.getInstance().addList(this);

	}

	/**
	 * Requests stations near obj. A null obj does nothing, and without a network connection only a
	 * toast is shown. Otherwise success posts 100 with the response object and failure posts 101
	 * with the info text.
	 */
	protected void getServiceStationData(BaiduLocationbean obj) {
		if (obj != null) {
			if (!TANetWorkUtil.isNetworkConnected(this)) {
				Toast.makeText(this,
						getResources().getString(R.string.http_net_error),
						Toast.LENGTH_SHORT).show();

			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("latitude", obj.getLatitude());
				map.put("longitude", obj.getLongitude());

				manageTask.startGetTask("yidaojia-app/user/netNode/getNetNodes", map,
						new ILizardReqListener() {

							@Override
							public void onComplete(LizardResponse response,
									Exception e) {
								// An invalid response posts nothing, so the station list keeps its
								// previous contents.
								if (response.isValid()) {// reponse数据不为空
									if (response.isOKCode()) {// list数据请求成功
										mHandler.sendMessage(mHandler
												.obtainMessage(
														100,
														response.getmObjCon()));
									} else {// list数据请求失败
										mHandler.sendMessage(mHandler
												.obtainMessage(
														101,
														response.getInfo()));
									}

								}
							}
						}, false, false);
			}
		}

	}

	@Override
	public void init() {
		intent = getIntent();
		if (intent != null) {
			// Read once here; the row-pick branches in onItemClick and MySearchOnItemListener
			// depend on it.
			fromParent = intent.getStringExtra("ADDADDRESSKEY");

		}
		userinformsp = UserInformSP.getIntance();
		lists = new ArrayList<ServiceStationBean>();
		// Its result listener is attached later, in viewListener.
		mSearch = GeoCoder.newInstance();
		manageTask = new LizardReqManageTask(this);
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.location_map_icon);
		adapter = new LocationListAdapter(this);
		icon_start = AnimationUtils.loadAnimation(this,
				R.anim.baidu_icon_enter);

		icon_stop = AnimationUtils.loadAnimation(this, R.anim.baidu_icon_exit);

		searchlists = new ArrayList<SearchShopBean>();
		searchlists_et = new ArrayList<SearchShopBean>();
		// The adapter is built on searchlists_et itself, so handler cases 1032 and 1040 change
		// what it shows.
		shopAdapter = new SearcherShopAdapter(searchlists_et, this);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	private void initBaiduMap() {
		ImageView mLucencyImageView = new ImageView(this);
		mLucencyImageView
				.setBackgroundResource(R.drawable.location_map_icon);
		ViewGroup.LayoutParams viewparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLucencyImageView.setLayoutParams(viewparams);
		// Adds the location_map_icon image as a child view of the map view.
		mMapView.addView(mLucencyImageView);

		mBaiduMap = mMapView.getMap();

		// Null mode and null marker leave the SDK defaults in place; the true flag enables
		// direction display.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				null, true, null));
		mBaiduMap.setMyLocationEnabled(true);

		mBaiduMap
				.setOnMapStatusChangeListener(new MyBaiduMapCenterListener());

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// A 1000 ms scan span means onReceiveLocation fires about once per second until
		// mLocClient.stop().
		option.setScanSpan(1000);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// bd09ll coordinates match the map, so fix values can go to LatLng and the station request
		// without conversion.
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		option.setIsNeedAddress(true);// 设置是否需要地址信息
		option.setOpenGps(true);// 设置是否使用gps
		option.setLocationNotify(true);// 设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIgnoreKillProcess(true);// 设置是否在stop的时候杀死定位SDK所在的进程
		mLocClient.setLocOption(option);
		// Started only after the listener is registered and options are set, so no fix is missed
		// or taken with defaults.
		mLocClient.start();
	}

	@Override
	public void findViewById() {
		mMapView = (MapView) findViewById(R.id.location_baidu_map);
		left_btn = (Button) findViewById(R.id.location_top_left);
		search_btn = (Button) findViewById(R.id.location_delete_search_btn);
		search_et = (EditText) findViewById(R.id.location_search_et);
		search_lv = (ListView) findViewById(R.id.location_listview);
		baidu_icon = (ImageView) findViewById(R.id.location_baidu_icon);
		no_shop_tv = (TextView) findViewById(R.id.location_baidu_no_shop);
		searcher_frame = (FrameLayout) findViewById(R.id.searcher_framelayout);
		searcher_listview = (ListView) findViewById(R.id.searcher_shop_listview);
		key_body = (KeyboardListenRelativeLayout) findViewById(R.id.location_top_rl);
		m_current_rl = (RelativeLayout) findViewById(R.id.location_current_rl);

		current_address = (TextView) findViewById(R.id.location_current_address);

		searcher_shop_empty = (TextView) findViewById(R.id.searcher_shop_empty);
	}

	@Override
	public void viewListener() {
		left_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		search_lv.setOnItemClickListener(this);
		mSearch.setOnGetGeoCodeResultListener(new myBaiDuSearch());
		search_et.addTextChangedListener(this);
		searcher_listview.setOnItemClickListener(new MySearchOnItemListener());
		search_et.setOnClickListener(this);
		key_body.setOnKeyboardStateChangedListener(this);
		m_current_rl.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		// 百度地图
		initBaiduMap();
		search_lv.setAdapter(adapter);
		searcher_listview.setAdapter(shopAdapter);
	}

	@Override
	public boolean onBackKeyDown() {
		finish();
		// Finishes the activity, then returns false.
		return false;
	}

	@Override
	protected void onPause() {
		// The map view must receive the activity lifecycle calls to pause and resume its
		// rendering.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// The client is stopped first; a callback that still arrives afterwards sees mMapView null
		// and returns early.
		mLocClient.stop();

		flog = false;
		mBaiduMap.setMyLocationEnabled(false);
		// After this, calls such as mBaiduMap.clear() in the keyboard or search-row paths would
		// throw; the geocode callbacks check for null first.
		mBaiduMap = null;
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_top_left:
			finish();
			break;
		case R.id.location_search_et:
			// Tapping the search field shows the text-search results overlay.
			searcher_frame.setVisibility(View.VISIBLE);
			break;
		case R.id.location_delete_search_btn:
			searcher_frame.setVisibility(View.GONE);
			// Clearing the text fires afterTextChanged with empty text, which posts 1040 and
			// resets both lists.
			search_et.setText("");
			mBaiduMap.clear();
			if (softkeystate) {
				// Toggles only while the keyboard is up; toggling while it is hidden would open
				// it.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.location_current_rl:
			Toast.makeText(
					this,
					getResources().getString(R.string.location_listview_first),
					Toast.LENGTH_SHORT).show();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The position indexes searchlists, the list handler case 100 gave to adapter.
		bean = searchlists.get(position);
		if (fromParent != null) {
			if (fromParent.equals("ADDADDRESS")) {
				if (!isNeedSumplment) {
					isNeedSumplment = true;
					// The dialog body is address followed directly by cell name, e.g. "12 Main St"
					// + "Block A" gives "12 Main StBlock A".
					supplementdialog = new LocationSuppleMentDialog(
							LocationActivity.this,
							getResources().getString(
									R.string.location_supplement_title),
									bean.getAddress() + bean.getCellName(),
									getResources().getString(
											R.string.dialog_savebtn),
											R.style.lizard_alert_dialog,
											new LocationSuppleMentDialog.LizardLocationSupplementDialogListener() {

												@Override
												public void callback(boolean bool,
														String supplement) {
													if (bool) {
														supplementdialog.dismiss();
														bean.setSuppment(supplement);
														Intent intentback = new Intent(
																LocationActivity.this,
																AddServiceAddressActivity.class);
														intentback.putExtra(
																"SERVICESTATION",
																bean);
														// Returns code 4 with the picked bean under
														// "SERVICESTATION"; isNeedSumplment is cleared
														// before finishing.
														setResult(addaddresscode,
																intentback);
														isNeedSumplment = false;
														finish();
													} else {
														isNeedSumplment = false;
													}

												}
											});
					supplementdialog.show();
					// Attached after show; it clears the guard when the dialog is closed without
					// the callback, such as by back press.
					supplementdialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									isNeedSumplment = false;
								}
							});
				}

			}
		} else {
			if (!isNeedSumplment) {
				isNeedSumplment = true;
				supplementdialog = new LocationSuppleMentDialog(
						LocationActivity.this,
						getResources().getString(
								R.string.location_supplement_title),
								bean.getAddress() + bean.getCellName(),
								getResources().getString(
										R.string.dialog_savebtn),
										R.style.lizard_alert_dialog,
										new LocationSuppleMentDialog.LizardLocationSupplementDialogListener() {

											@Override
											public void callback(boolean bool,
													String supplement) {
												if (bool) {
													supplementdialog.dismiss();
													// Called with the user's phone number; the returned
													// instance is not kept.
													BDWeatherSP.getIntance(
															LocationActivity.this,
															UserInformSP.getIntance()
															.getPhone());
													// The weather location is longitude first, e.g.
													// 116.4 and 39.9 give "116.4,39.9".
													StringBuilder sb = new StringBuilder();
													sb.append(
															locationbean
															.getLongitude())
															.append(",")
															.append(locationbean
																	.getLatitude());

													String location = sb
															.toString();
													if (location != null
															&& !TextUtils
															.isEmpty(location)) {
														String mAk = "YOUR_BAIDU_AK";
														// 发送天气请求
														new LizardWeatherTask()
														.execute(
																location,
																mAk,
																getResources()
																.getString(
																		R.string.baidumobble));
													}
													// The supplement text is stored on the bean before
													// the bean is put in the intent.
													bean.setSuppment(supplement);
													Intent intent = new Intent(
															LocationActivity.this,
															WashCarActivity.class);
													intent.putExtra(
															"SERVICESTATION",
															bean);
													setResult(resultCode,
															intent);
													isNeedSumplment = false;
													finish();
												} else {
													isNeedSumplment = false;
												}

											}
										});
				supplementdialog.show();
				supplementdialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								// Hides the keyboard if it was still showing when the dialog
								// closed.
								if (softkeystate) {
									imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
								}
								isNeedSumplment = false;
							}
						});
				// Cancel does nothing extra, because the dismiss listener also runs after a cancel
				// and resets the guard.
				supplementdialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
							}
						});

			}

		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text posts 1040 to restore the nearby list; any other text sends a search request
		// right away.
		if (TextUtils.isEmpty(s) || s.equals(" ")) {
			mHandler.sendMessage(mHandler
					.obtainMessage(1040));
		} else {
			searchShopName();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	private void searchShopName() {
		// Surrounding spaces are trimmed before the text is sent as searchString.
		String seaarchcontent = search_et.getText().toString().trim();
		if (seaarchcontent != null && !seaarchcontent.equals(" ")) {

			Map<String, String> map = new HashMap<String, String>();

			map.put("searchString", seaarchcontent);

			// Success posts 1032 and failure posts 1033, both with the response object; an invalid
			// response posts nothing.
			manageTask.startGetTask("yidaojia-app/user/netNode/searchNetNodes", map,
					new ILizardReqListener() {

						@Override
						public void onComplete(LizardResponse response,
								Exception e) {
							if (response.isValid()) {// reponse数据不为空
								if (response.isOKCode()) {// list数据请求成功
									mHandler.sendMessage(mHandler.obtainMessage(
											1032,
											response.getmObjCon()));
								} else {// list数据请求失败

									mHandler.sendMessage(mHandler.obtainMessage(
											1033,
											response.getmObjCon()));
								}
							}
						}
					}, false, false);
		}

	}

	@Override
	public void onKeyboardStateChanged(int state) {
		switch (state) {
		// -3 means the keyboard was shown and -2 that it was hidden.
		case -3:
			softkeystate = true;
			break;

		case -2:
			softkeystate = false;
			// Hiding the keyboard closes the search overlay, stops SearchThread's loop and clears
			// map overlays.
			searcher_frame.setVisibility(View.GONE);
			flog = false;
			mBaiduMap.clear();
			break;
		}

	}

	private class MySearchOnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long item) {
			// The position indexes searchlists_et, the list shopAdapter shows.
			final SearchShopBean shopBean = searchlists_et.get(position);
			searcher_frame.setVisibility(View.GONE);
			flog = false;
			mBaiduMap.clear();
			// Coordinates arrive as strings; a non-numeric value throws NumberFormatException
			// here.
			LatLng ll = new LatLng(Double.parseDouble(shopBean.getLatitude()),
					Double.parseDouble(shopBean.getLongitude()));

			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			// When the pan ends, MyBaiduMapCenterListener reverse-geocodes the new centre, which
			// reloads the nearby stations through 1021.
			mBaiduMap.animateMapStatus(u);
			if (fromParent != null) {
				if (fromParent.equals("ADDADDRESS")) {
					if (!isNeedSumplment) {
						isNeedSumplment = true;
						supplementdialog = new LocationSuppleMentDialog(
								LocationActivity.this,
								getResources()
										.getString(
												R.string.location_supplement_title),
										shopBean.getAddress()
										+ shopBean.getCellName(),
										getResources().getString(
												R.string.dialog_savebtn),
												R.style.lizard_alert_dialog,
												new LocationSuppleMentDialog.LizardLocationSupplementDialogListener() {

													@Override
													public void callback(boolean bool,
															String supplement) {
														if (bool) {
															supplementdialog.dismiss();
															shopBean.setSuppment(supplement);
															Intent intentback = new Intent(
																	LocationActivity.this,
																	AddServiceAddressActivity.class);
															intentback
															.putExtra(
																	"SERVICESTATION",
																	shopBean);
															// Code 4 and the picked search row go back to the
															// caller, as in the nearby-list path.
															setResult(
																	addaddresscode,
																	intentback);
															isNeedSumplment = false;
															finish();
														} else {
															isNeedSumplment = false;
														}

													}
												});
						supplementdialog.show();
						supplementdialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										isNeedSumplment = false;
									}
								});
					}

				}
			} else {
				if (!isNeedSumplment) {
					isNeedSumplment = true;
					supplementdialog = new LocationSuppleMentDialog(
							LocationActivity.this,
							getResources().getString(
									R.string.location_supplement_title),
									shopBean.getAddress()
									+ shopBean.getCellName(),
									getResources().getString(
											R.string.dialog_savebtn),
											R.style.lizard_alert_dialog,
											new LocationSuppleMentDialog.LizardLocationSupplementDialogListener() {

												@Override
												public void callback(boolean bool,
														String supplement) {
													if (bool) {
														supplementdialog.dismiss();
														shopBean.setSuppment(supplement);
														Intent intent = new Intent(
																LocationActivity.this,
																WashCarActivity.class);
														intent.putExtra(
																"SERVICESTATION",
																shopBean);
														setResult(resultCode,
																intent);
														BDWeatherSP.getIntance(
																LocationActivity.this,
																UserInformSP.getIntance()
																.getPhone());
														StringBuilder sb = new StringBuilder();
														// With no position yet the builder stays empty, and
														// the isEmpty test below skips the weather request.
														if (locationbean != null) {
														sb.append(
																locationbean
																.getLongitude())
																.append(",")
																.append(locationbean
																		.getLatitude());
														}

														String location = sb
																.toString();
														if (location != null
																&& !TextUtils
																.isEmpty(location)) {

															String mAk = "YOUR_BAIDU_AK";
															// 发送天气请求
															new LizardWeatherTask()
															.execute(
																	location,
																	mAk,
																	getResources()
																	.getString(
																			R.string.baidumobble));
														}

														isNeedSumplment = false;
														finish();
													} else {
														isNeedSumplment = false;
													}

												}
											});
					supplementdialog.show();
					supplementdialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									isNeedSumplment = false;
								}
							});

				}

			}
		}
	}

	/**
	 * 只要flog为true，每隔两秒重新搜索一次网点
	 */
	public class SearchThread implements Runnable {

		@Override
		public void run() {
			// flog is read again on each pass, so a search runs about every 2 s until it turns
			// false; an interrupt is only printed and the loop goes on.
			while (flog) {
				searchShopName();
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 定位SDK监听函数
	 * 
	 * 
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is null after onDestroy, so fixes arriving then are ignored.
			if (location == null || mMapView == null)
				return;

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			if (isFirstLoc) {
				isFirstLoc = false;

				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);

				// A fix with zero latitude or longitude is treated as no fix: locationbean is not
				// set and no 1021 is posted.
				if (location.getLatitude() != 0 && location.getLongitude() != 0) {
					locationbean = new BaiduLocationbean();
					locationbean.setLatitude(String.valueOf(location
							.getLatitude()));
					locationbean.setLongitude(String.valueOf(location
							.getLongitude()));
					locationbean.setAddress(location.getAddrStr());
					locationbean.setCityCode(location.getCityCode());
					Log.i(TAG, "获取的信息" + locationbean.toString());
					mHandler.sendMessage(mHandler.obtainMessage(
							1021, locationbean));

				}

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 地图界面的监听器，地图移动结束后对屏幕中间点的经纬度做反地理编码
	 */
	private class MyBaiduMapCenterListener implements BaiduMap.OnMapStatusChangeListener {

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {

		}

		@Override
		public void onMapStatusChange(MapStatus arg0) {

		}

		@Override
		public void onMapStatusChangeFinish(MapStatus arg0) {

			// Uses the centre of the visible bounds as the point to look up.
			LatLng center = arg0.bound.getCenter();
			double latitude = center.latitude;
			double longitude = center.longitude;

			// The answer comes back asynchronously in myBaiDuSearch.onGetReverseGeoCodeResult.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(center));
			Log.i(TAG, "移动获取中间经度" + latitude + "纬度" + longitude);

		}

	}

	private class myBaiDuSearch implements OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// A null or failed result only shows a toast and leaves locationbean unchanged.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {

				Toast.makeText(LocationActivity.this, "抱歉，未能找到结果",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				if (mBaiduMap != null) {
					mBaiduMap.clear();
				}
				LatLng ll = new LatLng(result.getLocation().latitude, result
						.getLocation().longitude);

				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);

				LatLng location = result.getLocation();
				mBaiduMap.animateMapStatus(u);

				// As with location fixes, a zero coordinate is not passed on.
				if (location.latitude != 0 && location.longitude != 0) {
					locationbean = new BaiduLocationbean();
					locationbean.setLatitude(String.valueOf(location.latitude));
					locationbean.setLongitude(String
							.valueOf(location.longitude));
					locationbean.setAddress(result.getAddress());
					Log.i(TAG, "获取的信息" + locationbean.toString());
					mHandler.sendMessage(mHandler.obtainMessage(
							1021, locationbean));
				}

			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(LocationActivity.this, "抱歉，未能找到结果",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				if (mBaiduMap != null) {
					mBaiduMap.clear();
				}
				// Unlike the other paths, there is no zero-coordinate check here and no city code
				// is set.
				locationbean = new BaiduLocationbean();
				locationbean.setLatitude(String.valueOf(result.getLocation().latitude));
				locationbean.setLongitude(String.valueOf(result.getLocation().longitude));
				locationbean.setAddress(result.getAddress());
				mHandler.sendMessage(mHandler.obtainMessage(
						1021, locationbean));

			}
		}
	}

	/**
	 * Runs on the main thread, so network callbacks and location fixes reach the views only
	 * through this handler. Codes: 1021 new position, 100 nearby stations, 1032/1033 search
	 * results, 1040 empty search text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1021:
				// 定位或地理编码结果

				dismissProgressDialog();
				// Reads the field, not msg.obj, so it shows the most recently stored position.
				current_address.setText(locationbean.getAddress());

				getServiceStationData(locationbean);

				// The notice dialog is created only while the stored preference is unset; its
				// callback saves the checkbox state.
				if (!UserInformSP.getIntance().getCheckBaiDuNotication()) {
					// Because of the null check, at most one notice dialog is created per activity
					// instance.
					if (notiationdialog == null) {
						notiationdialog=new LizardLocationNocationDialog(
								LocationActivity.this,
								getResources()
										.getString(
												R.string.location_dialog_title),
										getResources()
										.getString(
												R.string.location_notion_dialog_content),
												R.style.lizard_alert_dialog,
												new LizardLocationNocationDialog.LizardLocationNotionListenter() {

													@Override
													public void callback(boolean isCheck) {
														UserInformSP.getIntance()
														.setCheckBaiDuNotication(
																isCheck);
														notiationdialog
														.dismiss();
													}
												});
						if (!notiationdialog.isShowing()) {
							notiationdialog.show();
						}
					}

				}

				break;
			case 100:
				// 获取网点数据

				try {
					JSONObject shopobject = (JSONObject) msg.obj;
					// A missing "list" throws JSONException before the clear below, so the old
					// station list stays.
					JSONArray shopoArray = shopobject.getJSONArray("list");
					if (searchlists != null && searchlists.size() > 0) {
						// Cleared before refilling, so repeated 1021 messages replace the stations
						// instead of appending.
						searchlists.clear();
					}
					if (shopoArray != null && shopoArray.length() > 0) {

						for (int i = 0; i < shopoArray.length(); i++) {
							JSONObject jsonObject = shopoArray.getJSONObject(i);
							// Any missing key throws and stops the loop; rows added so far stay in
							// searchlists, but the adapter is not refreshed.
							SearchShopBean searchShopBean = new SearchShopBean();

							searchShopBean.setAddress(jsonObject
									.getString("address"));
							searchShopBean.setAllianceId(jsonObject
									.getInt("allianceId"));
							searchShopBean.setCellName(jsonObject
									.getString("cellName"));
							searchShopBean.setCityId(jsonObject
									.getInt("cityId"));
							searchShopBean.setCityName(jsonObject
									.getString("cityName"));
							searchShopBean.setComment(jsonObject
									.getString("comment"));
							searchShopBean.setDistrictId(jsonObject
									.getInt("districtId"));
							searchShopBean.setId(jsonObject.getInt("id"));
							searchShopBean.setLatitude(jsonObject
									.getString("latitude"));
							searchShopBean.setLongitude(jsonObject
									.getString("longitude"));
							searchShopBean.setNetNodeCode(jsonObject
									.getString("netNodeCode"));
							searchShopBean.setNetNodeType(jsonObject
									.getInt("netNodeType"));
							searchShopBean.setProvinceId(jsonObject
									.getInt("provinceId"));
							searchShopBean.setProvinceName(jsonObject
									.getString("provinceName"));
							searchlists.add(searchShopBean);
						}
					}
					// An empty array shows the no-station label; otherwise the label is hidden.
					if (shopoArray.length() == 0) {
						no_shop_tv.setVisibility(View.VISIBLE);
					} else {
						no_shop_tv.setVisibility(View.GONE);
					}
					adapter.setData(searchlists);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 1033:
				// On failure the empty label is shown only when "list" is missing or null.
				if (((JSONObject) msg.obj).isNull("list")) {
					searcher_shop_empty.setVisibility(View.VISIBLE);
				}

				break;
			case 1032:
				try {
					JSONObject shopobject = (JSONObject) msg.obj;
					if (shopobject.isNull("list") == true) {
						searcher_shop_empty.setVisibility(View.VISIBLE);
					} else {
						JSONArray shopoArray = shopobject.getJSONArray("list");
						if (shopoArray != null && shopoArray.length() > 0) {
							// Old results are cleared only when new ones exist; an empty array
							// keeps the old rows but shows the empty label.
							searchlists_et.clear();

							for (int i = 0; i < shopoArray.length(); i++) {
								JSONObject jsonObject = shopoArray
										.getJSONObject(i);
								SearchShopBean searchShopBean = new SearchShopBean();
								searchShopBean.setAddress(jsonObject
										.getString("address"));
								searchShopBean.setAllianceId(jsonObject
										.getInt("allianceId"));
								searchShopBean.setCellName(jsonObject
										.getString("cellName"));
								searchShopBean.setCityId(jsonObject
										.getInt("cityId"));
								searchShopBean.setCityName(jsonObject
										.getString("cityName"));
								searchShopBean.setComment(jsonObject
										.getString("comment"));
								searchShopBean.setDistrictId(jsonObject
										.getInt("districtId"));
								searchShopBean.setId(jsonObject.getInt("id"));
								searchShopBean.setLatitude(jsonObject
										.getString("latitude"));
								searchShopBean.setLongitude(jsonObject
										.getString("longitude"));
								searchShopBean.setNetNodeCode(jsonObject
										.getString("netNodeCode"));
								searchShopBean.setNetNodeType(jsonObject
										.getInt("netNodeType"));
								searchShopBean.setProvinceId(jsonObject
										.getInt("provinceId"));
								searchShopBean.setProvinceName(jsonObject
										.getString("provinceName"));
								// Unlike case 100, search results also carry districtName.
								searchShopBean.setDistrictName(jsonObject
										.getString("districtName"));

								searchlists_et.add(searchShopBean);

							}
							searcher_shop_empty.setVisibility(View.GONE);

							shopAdapter.setData(searchlists_et);
							shopAdapter.notifyDataSetChanged();

						} else {
							searcher_shop_empty.setVisibility(View.VISIBLE);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1040:
				// 搜索内容为空

				searcher_shop_empty.setVisibility(View.GONE);
				// shopAdapter holds this same list, so clearing it and calling notify is enough to
				// empty the view.
				if (searchlists_et != null && searchlists_et.size() > 0) {
					searchlists_et.clear();
					shopAdapter.notifyDataSetChanged();
				}
				// Puts the nearby-station list back into search_lv.
				adapter.setData(searchlists);
				adapter.notifyDataSetChanged();
				break;
			}
		}

	};

}
