/*
 * Shows the user's cars one per ViewPager page, with a row of dots marking the current page, and
 * lets the user select, delete or add a car. initViewData starts the first load through
 * getMyCarData; replies to loading and deleting are posted to m_handler. Both success paths go
 * through parsingJsonData, which rebuilds carLists, carFragments and the dots and makes the first
 * car current. carBean follows the visible page and is what select returns. changeData marks a
 * changed list, so leaving reports the caller's earlier car again if it still exists.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.CarFragmentAdapter;
import com.belretra.lizard.activity.bean.CarBean;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.fragment.CarFragment;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.LizardAlertDialog;
import com.belretra.lizard.view.LizardLocationNocationDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车辆界面
 */
public class MyCarActivity extends LizardBaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Request code for AddNewCarActivity, matched in onActivityResult.
	 */
	private static final int mucarrequest_code = 2;
	/**
	 * Result code sent with the chosen car when the user taps select.
	 */
	private static final int car_resultCode = 4;
	private static final int CAR_SKIP_CODE = 11;
	private static final int CAR_DELETE_CODE = 12;
	/**
	 * Result code set by isCheckCar when the list changed before leaving.
	 */
	private static final int CARCHANGE = 15;
	private LizardBaseActivity activity;
	private static final String TAG = MyCarActivity.class.getName();
	private Context context;
	private LizardReqManageTask mangerTask;
	private ViewPager m_viewpage;
	private Button left_bntn;
	private Button right_btn;
	private CarFragmentAdapter adapter;
	/**
	 * carLists and carFragments run in parallel: index i of each is the same car and pager page i.
	 */
	private List<CarBean> carLists = null;
	private List<CarFragment> carFragments;
	private RadioGroup mRadiogroup;
	private Intent mIntent;
	private TextView sure_car, empty_car;
	private ImageView add_tv, delete_tv;
	private LizardAlertDialog dialog;
	private String token;
	// 是否删除过车
	private boolean delete_state = false;
	/**
	 * oldCar is the car handed in by the caller; newCar is its match in the current list.
	 */
	private CarBean oldCar;
	private CarBean newCar;
	/**
	 * Car on the visible page; null after an empty load. Id 0 is treated as no car by select and
	 * delete.
	 */
	private CarBean carBean;
	// 数据是否发生变化
	private boolean changeData = false;
	private LizardLocationNocationDialog notiationdialog;
	private UserInformSP userinformsp;

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycar);
		LizardApplicaction.getInstance().addList(this);
	}

	@Override
	public void init() {
		context = this;
		// 初始化任务管理器
		mangerTask = new LizardReqManageTask(context);
		userinformsp = UserInformSP.getIntance();
		carLists = new ArrayList<CarBean>();
		carFragments = new ArrayList<CarFragment>();
		carBean = new CarBean();
		mIntent = getIntent();
		if (mIntent != null) {
			// getSerializableExtra returns null when the extra is absent, which isCheckCar allows
			// for.
			oldCar = (CarBean) mIntent.getSerializableExtra("CARBEN");
		}
		// Shown on each open until the stored flag in UserInformSP says the user turned it off.
		myCarNoticationDialog();
	}

	@Override
	public void findViewById() {
		left_bntn = (Button) findViewById(R.id.mycar_top_left);
		right_btn = (Button) findViewById(R.id.mycar_top_right);
		m_viewpage = (ViewPager) findViewById(R.id.mycar_viewpage);
		sure_car = (TextView) findViewById(R.id.mycar_selector_mycar);
		delete_tv = (ImageView) findViewById(R.id.mycar_delete_mycar);
		add_tv = (ImageView) findViewById(R.id.mycar_add_mycar);
		empty_car = (TextView) findViewById(R.id.mycar_empty);
		mRadiogroup = (RadioGroup) findViewById(R.id.mycar_radiogroup);

	}

	@Override
	public void viewListener() {
		left_bntn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		m_viewpage.setOnPageChangeListener(this);
		sure_car.setOnClickListener(this);
		delete_tv.setOnClickListener(this);
		add_tv.setOnClickListener(this);

	}

	@Override
	public void initViewData() {
		// The adapter is built over carFragments, the same list that parsingJsonData clears and
		// refills.
		adapter = new CarFragmentAdapter(getSupportFragmentManager(),
				carFragments);
		m_viewpage.setAdapter(adapter);
		right_btn.setText(getResources().getString(R.string.mycar_manage));
		getMyCarData();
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
	}

	/**
	 * 返回时若数据发生变化则回传当前车辆
	 */
	@Override
	public boolean onBackKeyDown() {
		// setResult in isCheckCar must run before finish() for the caller to receive it.
		if (changeData) {
			isCheckCar();
		}
		finish();
		return false;
	}

	/**
	 * newCar is a field and is not reset, so it keeps any match found by an earlier call.
	 */
	public void isCheckCar() {
		for (int i = 0; i < carLists.size(); i++) {
			// Ids are compared by value, and the last match wins. oldCar is null when the caller
			// passed no "CARBEN" extra (UserAllCar's Back starts this screen anew).
			if (oldCar != null && oldCar.getId() == carLists.get(i).getId()) {
				newCar = carLists.get(i);
			}
		}
		Intent selectCar = new Intent(this, WashCarActivity.class);
		if (newCar != null) {
			selectCar.putExtra("WASHCAR", newCar);
		}
		// CARCHANGE is set even when no car matched; the intent then carries no WASHCAR extra.
		setResult(CARCHANGE, selectCar);
	}

	/**
	 * 发送网络请求
	 * 
	 */
	private void getMyCarData() {
		// The token is checked first, then connectivity; either failure only shows a toast and
		// sends no request.
		String m_token = UserInformSP.getIntance().getUserToken();
		if (TextUtils.isEmpty(m_token)) {
			Toast.makeText(this,
					getResources().getString(R.string.token_error), 0).show();
		} else {
			if (!TANetWorkUtil.isNetworkConnected(context)) {
				Toast.makeText(context,
						getResources().getString(R.string.http_net_error), 0)
						.show();
			} else {
				showProgressDialog();
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", m_token);
				mangerTask.startPostTask("yidaojia-app/user/userCar/select", map,
						new ILizardReqListener() {
							@Override
							public void onComplete(LizardResponse response,
									Exception e) {
								// Responses that are not valid are reported as a server error,
								// which also closes the progress dialog.
								if (response.isValid()) {
									if (response.isOKCode()) {
										// 100 carries the reply object, which parsingJsonData
										// casts to JSONObject.
										m_handler.sendMessage(m_handler
												.obtainMessage(100,
														response.getmObjCon()));
									} else {
										// 101 carries the info string, which the handler parses as
										// an integer: 1 opens the login dialog, 2 shows a
										// server-error toast.
										m_handler.sendMessage(m_handler
												.obtainMessage(101,
														response.getInfo()));
									}
								} else {
									m_handler.sendMessage(m_handler
											.obtainMessage(101, "2"));
								}
							}

						}, false, false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycar_top_left:
			// Same exit path as the Back key.
			if (changeData) {
				isCheckCar();
			}
			finish();
			break;
		case R.id.mycar_top_right:
			// 车辆管理
			Intent userAllCar = new Intent(MyCarActivity.this,
					UserAllCarActivirty.class);
			// Started without awaiting a result; a later CHANGEDATA intent delivered to this
			// instance is handled in onNewIntent.
			userAllCar.putExtra("MPARENT", "MYCAR");
			startActivity(userAllCar);
			break;
		case R.id.mycar_delete_mycar:
			// Delete only runs when at least one page exists; otherwise a toast says there is
			// nothing to delete.
			if (!(carFragments == null || carFragments.size() <= 0)) {
				String m_token = UserInformSP.getIntance().getUserToken();
				if (TextUtils.isEmpty(m_token)) {
					Toast.makeText(this,
							getResources().getString(R.string.token_error), 0)
							.show();
				} else if (!TANetWorkUtil.isNetworkConnected(context)) {
					Toast.makeText(context,
							getResources().getString(R.string.http_net_error),
							0).show();
				} else {
					// Deletes carBean, the car on the visible page.
					if (carBean != null && carBean.getId() != 0) {
						showProgressDialog();
						Map<String, String> m_map = new HashMap<String, String>();
						m_map.put("token", m_token);
						// The id is sent as a decimal string, e.g. 57 becomes "57".
						m_map.put("userCarId", String.valueOf(carBean.getId()));
						mangerTask.startPostTask("yidaojia-app/user/userCar/delete", m_map,
								new ILizardReqListener() {

									@Override
									public void onComplete(
											LizardResponse response, Exception e) {
										if (response.isValid()) {
											if (response.isOKCode()) {
												m_handler
														.sendMessage(m_handler
																.obtainMessage(
																		1036,
																		response.getmObjCon()));
											} else {
												m_handler
														.sendMessage(m_handler
																.obtainMessage(
																		1037,
																		response.getInfo()));
											}
										} else {
											// An invalid reply is mapped to code 2, which shows
											// the delete-failed toast in case 1037.
											m_handler.sendMessage(m_handler
													.obtainMessage(1037, "2"));
										}
									}

								}, false, false);

					} else {
						Log.i(TAG, "carid为空");
					}

				}
			} else {
				// 没有可以删除的车辆
				Toast.makeText(context,
						getResources().getString(R.string.mycar_no_delete_car),
						0).show();
			}
			break;
		case R.id.mycar_add_mycar:
			// 新添加车辆
			Intent intent1 = new Intent(MyCarActivity.this,
					AddNewCarActivity.class);
			intent1.putExtra("PARENT", "MYCAR");
			// The add screen's reply arrives in onActivityResult under request code 2.
			startActivityForResult(intent1, mucarrequest_code);
			break;
		case R.id.mycar_selector_mycar:
			// Returns the visible car to the caller with result code 4 and closes the screen.
			if (carBean != null && carBean.getId() != 0) {
				Intent selectCar = new Intent(MyCarActivity.this,
						WashCarActivity.class);
				selectCar.putExtra("CARBEAN", carBean);
				setResult(car_resultCode, selectCar);
				finish();
			} else {
				Toast.makeText(context, "没有爱车可选,请添加爱车", 0).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 设置标记的选中按钮和车辆信息
	 */
	@Override
	public void onPageSelected(int position) {
		// Pages are built in carLists order, so position indexes carLists directly. Dot ids equal
		// their positions, so check(position) marks the matching dot.
		carBean = carLists.get(position);
		mRadiogroup.check(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private Handler m_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Dismissed before any dispatch, so every reply, including an unknown code, ends the
			// progress dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case 100:
				parsingJsonData(msg);
				break;
			case 101:
				switch (Integer.parseInt((String) (msg.obj))) {
				case 2:
					Toast.makeText(context,
							getResources().getString(R.string.http_service_error), 0).show();
					break;
				case 1:
					// Code 1 offers to open LoginActivity; both buttons dismiss the dialog.
					dialog = new LizardAlertDialog(
							context,
							getResources().getString(R.string.dialog_title),
							getResources().getString(R.string.token_error),
							getResources().getString(R.string.dialog_posbtn),
							getResources().getString(R.string.dialog_netbtn),
							R.style.lizard_alert_dialog,
							new LizardAlertDialog.LizardAlertDialogListener() {
								@Override
								public void onClick(View view) {
									switch (view.getId()) {
									case R.id.positiveButton:
										Intent intent = new Intent(context,
												LoginActivity.class);
										startActivity(intent);
										dialog.dismiss();
										break;
									case R.id.negativeButton:
										dialog.dismiss();
										break;
									default:
										break;
									}
								}
							});
					dialog.show();
					break;
				}
				break;
			case 1036:
				// A successful delete returns the car list again, so it goes through the same
				// parser as a fresh load. The data has changed: Back returns the chosen car (none if
				// it was deleted) and the pager starts again at page 0, the new current car.
				delete_state = true;
				changeData = true;
				parsingJsonData(msg);
				break;
			case 1037:
				// Codes 1, 2 and 3 all show the same delete-failed toast; code 1 also logs.
				switch (Integer.parseInt((String) (msg.obj))) {
				case 1:
					Log.i(TAG,
							getResources()
									.getString(R.string.http_service_error));
					Toast.makeText(context, getResources()
							.getString(R.string.mycar_delete_car_fail), 0)
							.show();
					break;
				case 2:
					Toast.makeText(context, getResources()
							.getString(R.string.mycar_delete_car_fail), 0)
							.show();
					break;
				case 3:
					Toast.makeText(context, getResources()
							.getString(R.string.mycar_delete_car_fail), 0)
							.show();
					break;
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 显示爱车提示对话框
	 */
	private void myCarNoticationDialog() {
		// Shown while the stored flag is false; the callback saves the checkbox state, so a
		// checked box stops later dialogs.
		if (!(UserInformSP.getIntance().getCheckCarNotication())) {
			notiationdialog = new LizardLocationNocationDialog(
					this,
					getResources().getString(R.string.mycar_dialog_title),
					getResources().getString(R.string.mycar_dialog_content),
					R.style.lizard_alert_dialog,
					new LizardLocationNocationDialog.LizardLocationNotionListenter() {

						@Override
						public void callback(boolean checkstate) {
							UserInformSP.getIntance().setCheckCarNotication(
									checkstate);
							notiationdialog.dismiss();
						}
					});
			notiationdialog.show();
		}
	}

	private CarBean getCarBean() {
		CarBean carBean = new CarBean();
		carBean.setCarLicense(" ");
		carBean.setDeleteFlag(0);
		carBean.setProvinceAbbr(" ");
		carBean.setColor(" ");
		carBean.setId(0);
		carBean.setCarModelName("宝马");
		carBean.setPicturePath(" ");
		carBean.setUserId(0);
		return carBean;
	}

	/**
	 * 根据返回码确定是否是我的车辆新添加的爱车
	 */
	@Override
	protected void onActivityResult(int request, int result, Intent intent) {
		super.onActivityResult(request, result, intent);
		if (request == mucarrequest_code) {
			// 0 is the value of Activity.RESULT_CANCELED. The list reloads only when the intent
			// carries CHANGEDATA true. changeData is overwritten here, so a false reply clears an
			// earlier true.
			if (result == 0) {
				if (intent != null) {
					changeData = intent.getBooleanExtra("CHANGEDATA", false);
					if (changeData) {
						getMyCarData();
					}
				}
			}
		}
	}

	/**
	 * 解析json数据，动态添加radiogroup
	 * 
	 * @param msg
	 */
	public void parsingJsonData(Message msg) {
		// Comes from message 100 or 1036, both carrying the reply object.
		JSONObject object = (JSONObject) msg.obj;
		// 添加前先判断是否有
		if ((carFragments != null) && (carFragments.size() > 0)) {
			carFragments.clear();
		}
		if ((carLists != null) && (carLists.size() > 0)) {
			carLists.clear();
		}
		try {
			// A missing or null "list" leaves both lists empty, which leads to the empty state
			// below.
			if (!object.isNull("list")) {
				JSONArray array = object.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject signobject = array.getJSONObject(i);
					CarBean car = new CarBean();
					// A missing or wrongly typed field throws JSONException and ends the loop
					// before any fragment is built. Cars parsed so far stay in carLists,
					// carFragments stays empty and the empty state is shown.
					car.setCarLicense(signobject.getString("carLicense"));
					car.setCarModelName(signobject.getString("carModelName"));
					car.setCarSeriesId(signobject.getInt("carSeriesId"));
					car.setCarSeriesName(signobject.getString("carSeriesName"));
					// The numeric color is kept as a string, e.g. 3 becomes "3".
					car.setColor(String.valueOf(signobject.getInt("color")));
					if (!signobject.isNull("createDate")) {
						JSONObject createobject = signobject
								.getJSONObject("createDate");
						String createdate = Utils
								.getDateTimeByMillisecond(createobject
										.getLong("time"));
						// Keeps only the part of the formatted time before the first space.
						car.setCreateDate(createdate.split(" ")[0] + "");
					} else {
						car.setCreateDate(" ");
					}
					car.setId(signobject.getInt("id"));
					car.setPicturePath(signobject.getString("picturePath"));
					car.setCarShowNames(signobject.getString("carShowNames"));
					car.setDefaultFlag(signobject.getInt("defaultFlag"));
					car.setModelPic(signobject.getString("modelPic"));
					car.setDeleteFlag(signobject.getInt("deleteFlag"));
					car.setProvinceAbbr(signobject.getString("provinceAbbr"));
					car.setUserId(signobject.getInt("userId"));
					car.setLicenseDetail(signobject.getString("licenseDetail"));
					carLists.add(car);
				}
				// One fragment per car, built only after every car has parsed, in the same order.
				int len = carLists.size();
				for (int j = 0; j < len; j++) {
					CarFragment carFragment = new CarFragment();
					carFragment.setData(carLists.get(j));
					carFragments.add(carFragment);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if ((carLists != null) && (carLists.size() > 0)) {
			// The first car becomes current, matching dot 0 checked in setRadioGroupData.
			carBean = carLists.get(0);
		}
		if ((carFragments != null) && (carFragments.size() > 0)) {
			empty_car.setVisibility(View.GONE);
			adapter.setData(carFragments);
			adapter.notifyDataSetChanged();
			int mCount = carFragments.size();
			// Dots are rebuilt to match the new page count.
			setRadioGroupData(mCount);
			// The pager is reset to page 0 after a change, reported by another screen or a delete here.
			if (changeData) {
				m_viewpage.setCurrentItem(0);
			}
		} else {
			empty_car.setVisibility(View.VISIBLE);
			if (carBean != null) {
				// A null carBean makes select show its no-car toast and makes delete log without
				// sending a request.
				carBean = null;
			}
			Log.i(TAG, "爱车为空");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls return this newer intent.
		setIntent(intent);
		if (intent != null) {
			// This instance is being reused. CHANGEDATA true reloads the list, and the assignment
			// replaces any earlier changeData value.
			changeData = intent.getBooleanExtra("CHANGEDATA", false);
			if (changeData) {
				getMyCarData();
			}

		}
	}

	/**
	 * 判断车辆的数量，动态增加RadioButton
	 * 
	 * @param number
	 */
	private void setRadioGroupData(int number) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		if (mRadiogroup.getChildCount() > 0) {
			// Old dots are removed so the count always equals the number of cars.
			mRadiogroup.removeAllViews();
		}
		for (int i = 0; i < number; i++) {
			RadioButton homeGalleryRadioButton = new RadioButton(this);
			// Id i ties each dot to page i, which onPageSelected uses with check(position).
			homeGalleryRadioButton.setId(i);
			homeGalleryRadioButton
					.setButtonDrawable(R.drawable.mycar_radiogroup_selector);
			// Not clickable: the dots only show the page, and paging is done by swiping.
			homeGalleryRadioButton.setClickable(false);
			homeGalleryRadioButton.setPadding(10, 2, 10, 2);
			homeGalleryRadioButton.setLayoutParams(layoutParams);
			mRadiogroup.addView(homeGalleryRadioButton);
		}
		// Dot 0 is checked after each rebuild, matching carBean being set to the first car.
		mRadiogroup.check(0);
	}

}
