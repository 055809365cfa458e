/*
 * Shows the user's linked cars in a list and lets them add, edit, delete, or set and cancel a
 * car's default ("common car") flag. Every server call checks the stored token and network first,
 * shows a progress dialog, then posts its outcome as a coded message to m_handler. The handler
 * updates m_lists and refreshes the adapter. The popup menu works on the row remembered in
 * selector_id and content, which are set when the popup opens. changeType records whether any car
 * data changed, so that leaving back to MyCarActivity can pass that flag on.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.UserAllCarAdapter;
import com.belretra.lizard.activity.bean.CarBean;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.LizardPoPuWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【关联车辆】
 * 
 */
public class UserAllCarActivirty extends LizardBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Request code used both for creating a car (add button) and for editing one (popup menu);
	 * onActivityResult only acts when the result carries this code.
	 */
	private static final int allcarcode = 0;
	private static final String TAG = UserAllCarActivirty.class.getName();

	private ListView m_listview;
	private Button left_btn, right_btn;
	private TextView addcar_tv;

	private RelativeLayout main_rl;

	private Context m_context;
	/**
	 * Backing list for the adapter; selector_id indexes into it, so a row is replaced in place or
	 * the list is re-fetched after a change.
	 */
	private List<CarBean> m_lists = null;

	private UserAllCarAdapter adapter;
	// token
	private String m_token;
	private LizardPoPuWindow poPuWindow;
	// 当前车辆的默认标志 0：常用车；1：普通车
	private int content;
	private LizardReqManageTask manage_task;
	/**
	 * Row index of the car whose popup menu was opened last; read by the popup callback, the 1066
	 * handler branch and onActivityResult.
	 */
	private int selector_id = 0;

	private Intent mIntent;
	/**
	 * Taken from the "MPARENT" extra; only the value "MYCAR" makes back navigation start
	 * MyCarActivity.
	 */
	private String mParent;
	// 是否影响到个人车辆的数据 true：改变
	private boolean changeType = false;

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_userallcar);
		LizardApplicaction.getInstance().addList(this);
		m_context = this;
	}

	@Override
	public void init() {
		manage_task = new LizardReqManageTask(m_context);
		m_lists = new ArrayList<CarBean>();

		mIntent = getIntent();
		if (mIntent != null) {
			mParent = mIntent.getStringExtra("MPARENT");
		}

	}

	@Override
	public void findViewById() {
		m_listview = (ListView) findViewById(R.id.userallcar_listview);
		left_btn = (Button) findViewById(R.id.userallcar_top_left);
		right_btn = (Button) findViewById(R.id.userallcar_top_right);
		main_rl = (RelativeLayout) findViewById(R.id.userallcar);
		addcar_tv = (TextView) findViewById(R.id.userallcar_add_newcar);
	}

	@Override
	public void viewListener() {
		m_listview.setOnItemClickListener(this);
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		addcar_tv.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		// After any change to m_lists, later code calls setData and notifyDataSetChanged on this
		// adapter.
		adapter = new UserAllCarAdapter(m_lists, this, m_listview,
				Utils.getScreenWidth(m_context), this);
		m_listview.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is re-fetched on every resume, including returns from AddNewCarActivity or
		// ExplainActivity.
		getUserAllCarHttp();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userallcar_top_left:
			// 返回监听
			Log.i(TAG, "changeType0" + changeType);
			// Only when opened from MYCAR is MyCarActivity restarted with CHANGEDATA telling it
			// whether cars changed here; finish runs in every case.
			if (mParent != null && mParent.equals("MYCAR")) {
				Log.i(TAG, "changeType1" + changeType);
				Intent mIntent = new Intent(this, MyCarActivity.class);
				mIntent.putExtra("CHANGEDATA", changeType);
				startActivity(mIntent);
			}
			finish();
			break;
		case R.id.userallcar_top_right:
			// 说明
			Intent intent = new Intent(this, ExplainActivity.class);
			intent.putExtra("MPARENT", "ALLCAR");
			startActivity(intent);

			break;
		case R.id.userallcar_add_newcar:
			// 创建新车
			Intent mintent = new Intent(this, AddNewCarActivity.class);
			mintent.putExtra("PARENT", "USERALLCAR");
			// A result of 8 from this screen means a car was added, and onActivityResult then
			// re-fetches the list.
			startActivityForResult(mintent, allcarcode);
			break;
		}
	}

	/**
	 * 功能：获取用户所有车辆
	 */
	private void getUserAllCarHttp() {
		// 获取用户数据
		m_token = UserInformSP.getIntance().getUserToken();
		// Token check first, then connectivity; only when both pass are the dialog shown and the
		// POST sent.
		if (TextUtils.isEmpty(m_token)) {
			Toast.makeText(this,
					getResources().getString(R.string.token_error),
					Toast.LENGTH_SHORT).show();
		} else if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context,
					getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			showProgressDialog();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", m_token);
			// Posts to "yidaojia-app/user/userCar/select"; the listener only forwards the result
			// as message 100 (data object) or 101 (info text) to m_handler.
			manage_task.startPostTask("yidaojia-app" + "/" + "user/userCar"
					+ "/" + "select", map, new ILizardReqListener() {
				@Override
				public void onComplete(LizardResponse response, Exception e) {
					// An invalid response sends 101 with code 2, so the progress dialog shown
					// before the request is closed.
					if (response.isValid()) {
						if (response.isOKCode()) {
							m_handler.sendMessage(m_handler.obtainMessage(100,
									response.getmObjCon()));
						} else {
							m_handler.sendMessage(m_handler.obtainMessage(101,
									response.getInfo()));
						}
					} else {
						m_handler.sendMessage(m_handler.obtainMessage(101, "2"));
					}
				}
			}, false, false);
		}
	}

	/**
	 * Created with the activity, so it runs on the thread that built the activity. Each message
	 * first dismisses the progress dialog, then is handled by code: 100/101 for the list query,
	 * 1042/1043 for delete, 1066/1067 for set or cancel default.
	 */
	private Handler m_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 100:
				// 请求网络解析数据成功
				JSONObject jsonObject = (JSONObject) msg.obj;
				paringJsonData(jsonObject);
				break;
			case 101:
				// 请求网络解析数据失败
				String folg = (String) msg.obj;
				// The info string is parsed as an integer: 1 logs a parameter error, 2 a service
				// error; any other number logs nothing.
				if (Integer.parseInt(folg) == 1) {
					Log.i(TAG, getResources()
							.getString(R.string.http_params_error));
				} else if (Integer.parseInt(folg) == 2) {
					Log.i(TAG, getResources()
							.getString(R.string.http_service_error));
				}
				break;
			case 1042:
				// 删除车辆成功
				Toast.makeText(
						m_context,
						getResources().getString(
								R.string.mycar_delete_car_success),
						Toast.LENGTH_SHORT).show();
				// Rather than removing the row locally, the whole list is fetched again;
				// changeType makes back navigation report the change.
				changeType = true;
				getUserAllCarHttp();
				break;
			case 1043:
				// 删除车辆失败
				String deleteMsg = (String) msg.obj;
				Toast.makeText(
						m_context,
						getResources()
								.getString(R.string.mycar_delete_car_fail),
						Toast.LENGTH_SHORT).show();
				// "1" is what the listener sends for an invalid response; 3 is logged as a failed
				// list query.
				if (Integer.parseInt(deleteMsg) == 1) {
					Log.i(TAG, getResources().getString(
							R.string.http_service_error));
				} else if (Integer.parseInt(deleteMsg) == 3) {
					Log.i(TAG, "查询列表失败");
				}

				break;
			case 1066:
				changeType = true;

				// content is the selected car's flag captured when the popup opened, so 1 means
				// the request was changeDefaultCar and anything else cancelDefaultCar.
				if (content == 1) {
					Toast.makeText(
							m_context,
							getResources().getString(
									R.string.userallcar_setting_success),
							Toast.LENGTH_SHORT).show();
					// 设置常用车成功
					for (int i = 0; i < m_lists.size(); i++) {
						// 取所有的常用车,设置为普通车辆
						if (m_lists.get(i).getDefaultFlag() == 0) {
							// Every car already flagged 0 is demoted to 1 before the selected one
							// is promoted, so only one row ends up as the common car. Example:
							// flags [1,0,1] with selector_id 2 become [1,1,1], then [1,1,0].
							CarBean carBean = m_lists.get(i);
							carBean.setDefaultFlag(1);
							m_lists.set(i, carBean);
						}
					}
					// 设置当前的车辆为常用车辆
					CarBean bean = m_lists.get(selector_id);
					bean.setDefaultFlag(0);
					m_lists.set(selector_id, bean);
				} else {
					// 取消常用车成功
					Toast.makeText(
							m_context,
							getResources().getString(
									R.string.userallcar_cancle_setting_success),
							Toast.LENGTH_SHORT).show();

					// 取消设置当前的车辆为常用车辆
					CarBean bean = m_lists.get(selector_id);
					// Cancelling only resets the selected row; other rows keep their flags.
					bean.setDefaultFlag(1);
					m_lists.set(selector_id, bean);
				}
				adapter.setData(m_lists);
				adapter.notifyDataSetChanged();
				break;
			case 1067:
				// 设置、取消常用车失败
				if (content == 1) {
					Toast.makeText(
							m_context,
							getResources().getString(
									R.string.userallcar_setting_fail),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							m_context,
							getResources().getString(
									R.string.userallcar_cancle_setting_fail),
							Toast.LENGTH_SHORT).show();
				}

				String folgmsg = (String) msg.obj;
				// Codes 1 and 2 log the same service-error text; other codes log nothing.
				if (Integer.parseInt(folgmsg) == 1) {
					Log.i(TAG, getResources().getString(
							R.string.http_service_error));
				} else if (Integer.parseInt(folgmsg) == 2) {
					Log.i(TAG, getResources()
							.getString(R.string.http_service_error));
				}

				break;
			}
		}
	};

	/**
	 * 功能：解析json数据
	 * 
	 * @param jsonObject
	 */
	public void paringJsonData(JSONObject jsonObject) {
		// Old data is always cleared, so a reply without "list" leaves an empty list, and the
		// adapter is refreshed before returning.
		if (m_lists != null && m_lists.size() > 0) {
			// Old rows are dropped before parsing, so the new reply fully replaces the list.
			m_lists.clear();
		}

		try {
			// isNull is true both for a missing "list" key and for a JSON null value.
			if (jsonObject.isNull("list")) {
				adapter.notifyDataSetChanged();
				return;
			} else {
				JSONArray carlists = jsonObject.getJSONArray("list");
				// A missing key or wrong type in any entry throws JSONException, caught below;
				// cars parsed before that entry stay in the list and the adapter is still
				// refreshed.
				for (int i = 0; i < carlists.length(); i++) {
					JSONObject signobject = carlists.getJSONObject(i);
					CarBean car = new CarBean();
					car.setCarLicense(signobject.getString("carLicense"));
					car.setCarModelName(signobject.getString("carModelName"));
					car.setCarSeriesId(signobject.getInt("carSeriesId"));
					car.setCarSeriesName(signobject.getString("carSeriesName"));
					// 数字发过来，用字符串接受,getStringj方法获取不到
					car.setColor(String.valueOf(signobject.getInt("color")));
					if (!signobject.isNull("createDate")) {
						JSONObject createobj = signobject
								.getJSONObject("createDate");
						String createdate = Utils
								.getDateTimeByMillisecond(createobj
										.getLong("time"));
						// createDate.time is milliseconds; the formatted date-time is split on the
						// first space and only the part before it is kept.
						car.setCreateDate(createdate.split(" ")[0] + "");
					} else {
						// A missing or null createDate is stored as a single space, not null.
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
					car.setModelPic(signobject.getString("modelPic"));
					m_lists.add(car);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		adapter.setData(m_lists);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onBackKeyDown() {
		Log.i(TAG, "changeType0" + changeType);
		if (mParent != null && mParent.equals("MYCAR")) {
			Log.i(TAG, "changeType1" + changeType);
			Intent mIntent = new Intent(this, MyCarActivity.class);
			mIntent.putExtra("CHANGEDATA", changeType);
			startActivity(mIntent);
		}
		finish();
		return false;
	}

	/**
	 * 功能：删除车辆
	 */
	private void deleteMyCarHttp(String userCarId) {
		// Rejects null or a single-space id; any other string, including "", goes on to the
		// request.
		if (userCarId == null || userCarId.equals(" ")) {
			Log.i(TAG, "userCarId为空");
			return;
		}

		// 获取用户token
		m_token = UserInformSP.getIntance().getUserToken();
		if (TextUtils.isEmpty(m_token)) {
			Toast.makeText(this,
					getResources().getString(R.string.token_error),
					Toast.LENGTH_SHORT).show();
		} else if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context,
					getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();

		} else {
			showProgressDialog();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", m_token);
			map.put("userCarId", userCarId);
			manage_task.startPostTask("yidaojia-app" + "/" + "user/userCar"
					+ "/" + "delete", map, new ILizardReqListener() {
				@Override
				public void onComplete(LizardResponse response, Exception e) {
					if (response.isValid()) {
						if (response.isOKCode()) {
							m_handler
									.sendMessage(m_handler.obtainMessage(1042,
											response.getmObjCon()));
						} else {
							m_handler
									.sendMessage(m_handler.obtainMessage(1043,
											response.getInfo()));
						}
					} else {
						// An invalid response is reported as delete failure with code "1".
						m_handler.sendMessage(m_handler.obtainMessage(1043, "1"));
					}
				}
			}, false, false);
		}
	}

	// PopupWindow 监听回调
	private LizardPoPuWindow.setOnCleckLisen onCleckLisen = new LizardPoPuWindow.setOnCleckLisen() {
		@Override
		public void callBack(View v, boolean flag) {
			// The id comes from the row recorded in selector_id when the popup opened, and the
			// same string feeds both the default-toggle and delete requests.
			String userCarId = String.valueOf(m_lists.get(selector_id).getId());

			switch (v.getId()) {
			case R.id.userallcar_menu_updata:
				// 编辑
				Intent mIntent = new Intent(UserAllCarActivirty.this,
						AddNewCarActivity.class);
				// The whole CarBean is passed so AddNewCarActivity can edit it; its result code 6
				// returns the updated bean under "UPDATA".
				mIntent.putExtra("USERALLCAR", m_lists.get(selector_id));
				mIntent.putExtra("PARENT", "UPDATACAR");
				startActivityForResult(mIntent, allcarcode);
				break;
			case R.id.userallcar_menu_settingnormal:
				// 设置、取消常用车
				settingNormalCarHttp(userCarId);
				break;
			case R.id.userallcar_menu_delete:
				// 删除
				deleteMyCarHttp(userCarId);

				break;

			}
		}
	};

	/**
	 * 功能：设置、取消常用车
	 * 
	 * @param userCarId
	 *            该条记录的id
	 */
	private void settingNormalCarHttp(String userCarId) {
		if (userCarId == null || userCarId.equals(" ")) {
			Log.i(TAG, "userCarId为空");
			return;
		}

		// 获取toen
		m_token = UserInformSP.getIntance().getUserToken();
		if (TextUtils.isEmpty(m_token)) {
			Toast.makeText(this,
					getResources().getString(R.string.token_error),
					Toast.LENGTH_SHORT).show();
		} else if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context,
					getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
		} else {

			// The dialog text depends on whether the car is being set as default (content 1) or
			// cancelled.
			if (content == 1) {
				showProgressDialog("设置默认中");
			} else {
				showProgressDialog("取消默认中");
			}

			showProgressDialog();

			final String mUrl;
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", m_token);
			map.put("userCarId", userCarId);

			// Endpoint follows the same rule: flag 1 (ordinary car) calls changeDefaultCar,
			// otherwise cancelDefaultCar.
			if (content == 1) {
				mUrl = "yidaojia-app" + "/" + "user/userCar" + "/"
						+ "changeDefaultCar";
			} else {
				mUrl = "yidaojia-app" + "/" + "user/userCar" + "/"
						+ "cancelDefaultCar";
			}

			manage_task.startPostTask(mUrl, map, new ILizardReqListener() {
				@Override
				public void onComplete(LizardResponse response, Exception e) {
					if (response.isValid()) {
						if (response.isOKCode()) {
							m_handler
									.sendMessage(m_handler.obtainMessage(1066,
											response.getmObjCon()));
						} else {
							m_handler
									.sendMessage(m_handler.obtainMessage(1067,
											response.getInfo()));
						}
					} else {
						m_handler.sendMessage(m_handler.obtainMessage(1067, "2"));
					}
				}
			}, false, false);
		}
	}

	/**
	 * 显示PopuWindow
	 * 
	 */
	public void showMorePopuWindown(int position) {
		// The flag and position are saved before the popup shows, because its callback and the
		// 1066/1067 handling read them later.
		content = m_lists.get(position).getDefaultFlag();
		selector_id = position;
		String setting = null;
		// An ordinary car (flag 1) is offered "set as common"; a car with any other flag is
		// offered "cancel".
		if (content == 1) {
			setting = getResources().getString(R.string.userallcar_setting_normal);
		} else {
			setting = getResources().getString(R.string.userallcar_cancle_setting);
		}

		poPuWindow = new LizardPoPuWindow(m_context, setting, onCleckLisen);
		poPuWindow.showAtLocation(main_rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == allcarcode) {
			// Result 6 is an edit: the edited bean replaces the row at selector_id locally, with
			// no re-fetch.
			if (resultCode == 6) {
				//修改车辆
				changeType = true;
				CarBean bean = (CarBean) data
						.getSerializableExtra("UPDATA");
				m_lists.set(selector_id, bean);
				adapter.setData(m_lists);
				adapter.notifyDataSetChanged();
			} else if(resultCode == 8){
				//添加新车（因为添加后有可能设置为默认车辆）
				changeType = true;
				Log.i(TAG, "changeType"+changeType);
				getUserAllCarHttp();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// onPause 友盟
	}
}
