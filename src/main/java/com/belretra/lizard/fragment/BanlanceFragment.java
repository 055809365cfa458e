/*
 * Shows the signed-in user's account balance and their recent consume records inside
 * UserWalletActivity. Network callbacks never touch views directly: each one posts a message code
 * to the handler built in onCreate, and that handler updates the balance text, the record list or
 * a toast. onActivityCreated attaches the adapter and then fires both requests, and flashData
 * repeats them. Each request first checks connectivity and the stored token, and posts a toast
 * code instead of sending if either check fails. The root view is inflated once and reused across
 * view re-creation.
 */
package com.belretra.lizard.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.UserWalletActivity;
import com.belretra.lizard.activity.adapter.UserBanlanceAdapter;
import com.belretra.lizard.activity.bean.UserConsumeRecordBean;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BanlanceFragment extends Fragment {

	/**
	 * Kept across onCreateView calls, so the child views looked up on first inflation stay valid
	 * for the handler.
	 */
	private View m_view;
	private static final String TAG = BanlanceFragment.class.getName();

	private Context m_context;
	private UserWalletActivity m_activty;

	private ListView m_listview;
	/**
	 * The same list instance goes to the adapter in onActivityCreated and to setData later, and
	 * the handler clears and refills it in place.
	 */
	private List<UserConsumeRecordBean> m_lists;
	private UserBanlanceAdapter record_adapter;
	private String m_token;
	private TextView all_money;
	
	private UserInformSP userinformsp;
	private LizardReqManageTask manager_task;
	private Handler m_handle;
	private TextView money_empty;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_context = getActivity();
		// The host must be UserWalletActivity or this cast throws ClassCastException; the progress
		// dialog calls below depend on it.
		m_activty = (UserWalletActivity) getActivity();
		userinformsp = UserInformSP.getIntance();
		manager_task = new LizardReqManageTask(m_context);
		
		m_lists = new ArrayList<UserConsumeRecordBean>();

		// Created with no looper argument in onCreate, so it binds to the main thread and
		// handleMessage can update views for the request callbacks.
		m_handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100: { // 获取用户消费记录
					JSONObject object = (JSONObject) msg.obj;
					// The old records are cleared before parsing, so a refresh replaces the list
					// instead of appending to it.
					if (m_lists != null && m_lists.size() > 0) {
						m_lists.clear();
					}
					JSONArray jsondata;
					// A JSONException stops the loop but keeps the records parsed before it, and
					// those are still shown below.
					try {
						jsondata = object.getJSONArray("data");
						for (int i = 0; i < jsondata.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsondata
									.getJSONObject(i);
							UserConsumeRecordBean bean = new UserConsumeRecordBean();
							bean.setAccountBalance(jsonObject.getDouble("accountBalance"));
							bean.setAccountDetailId(jsonObject.getInt("accountDetailId"));
							bean.setContent(jsonObject.getString("content"));
							bean.setPayAmount(jsonObject.getDouble("payAmount"));
							bean.setUserId(jsonObject.getInt("userId"));
							// createDate is an object whose "time" field holds epoch milliseconds;
							// a null createDate becomes a single space so the row time shows
							// blank.
							if (!jsonObject.isNull("createDate")) {
								JSONObject timeobject = jsonObject
										.getJSONObject("createDate");
								long times = timeobject.getLong("time");
								String createdate = Utils
										.getDateTimeByMillisecond(times);
								bean.setTime(createdate);
							} else {
								bean.setTime(" ");
							}
							m_lists.add(bean);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// An empty result, including a parse failure on the first record, shows the
					// empty-state text instead of the list.
					if(m_lists != null && m_lists.size() > 0){
						record_adapter.setData(m_lists);
						Utils.setListViewHeightBasedOnChildren(m_listview);						
						record_adapter.notifyDataSetChanged();
						money_empty.setVisibility(View.GONE);
					}else{
						money_empty.setVisibility(View.VISIBLE);
					}
					// Closes the dialog opened in getUserAllRecord whether or not any records
					// arrived.
					m_activty.dismissProgressDialog();

				}
					break;
				case 101: {
					m_activty.dismissProgressDialog();
					Toast.makeText(m_context, m_context.getResources().getString(R.string.http_fail), Toast.LENGTH_SHORT).show();
				}
					break;
				case 1048: //余额
					// Reads data.umoney and appends the yuan sign, so 12.5 is shown as "12.5元"; a
					// parse failure leaves the old text.
					JSONObject obj = (JSONObject)msg.obj;
					try {
						JSONObject dataobject = obj.getJSONObject("data");
						double banlance_money = dataobject.getDouble("umoney");
						all_money.setText(String.valueOf(banlance_money) + "元");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 106:
					Toast.makeText(m_context, getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
					break;
				case 1073:
					Toast.makeText(m_context, getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Parent removal lets the cached view be returned again without the "child already has a
		// parent" IllegalStateException.
		if (m_view == null) {
			m_view = inflater.inflate(R.layout.fragment_banlance, null);
			m_listview = (ListView) m_view.findViewById(R.id.userwallet_banlance_listview);
			all_money = (TextView) m_view.findViewById(R.id.userwallet_banlance_money);
			money_empty = (TextView) m_view.findViewById(R.id.userwallet_banlance_item_empty);
		}
		ViewGroup parent = (ViewGroup) m_view.getParent();
		if (parent != null) {
			parent.removeView(m_view);
		}
		return m_view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here because m_listview only exists after onCreateView, and before the requests so
		// the handler finds an adapter.
		record_adapter = new UserBanlanceAdapter(m_context,m_lists);
		m_listview.setAdapter(record_adapter);
		// A colour value of 0 is fully transparent, so rows show no press highlight and no scroll
		// cache tint.
		m_listview.setSelector(new ColorDrawable(0));
		m_listview.setDivider(null);
		m_listview.setCacheColorHint(0);

		getBalanceHttp();
		getUserAllRecord();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume so analytics times each visible period of this page.
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}
	
	//获取用户消费记录
	private void getUserAllRecord(){
		// No request and no progress dialog when offline; code 106 only shows a toast.
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			m_handle.sendMessage(m_handle.obtainMessage(106));
			return;
		}
		String m_token = UserInformSP.getIntance().getUserToken();
		// A null, empty or single-space token counts as not logged in and shows the token error
		// toast.
		if (TextUtils.isEmpty(m_token) || m_token.equals(" ")) {
			m_handle.sendMessage(m_handle.obtainMessage(1073));
			return;
		}
		m_activty.showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", m_token);
		manager_task.startPostTask("yidaojia-app/user/accountDetail/getNearestAccountDetail", map, new ILizardReqListener() {
			@Override
			public void onComplete(LizardResponse response, Exception ex) {
				// Invalid responses post code 101 without a message, so the progress dialog from
				// this call is still closed.
				if (response.isValid()) {
					if (response.isOKCode()) {
						m_handle.sendMessage(m_handle.obtainMessage(100, response.getmObjCon()));
					} else {
						// Code 101 closes the progress dialog and shows the failure text.
						m_handle.sendMessage(m_handle.obtainMessage(101, response.getInfo()));
					}
				} else {
					m_handle.sendMessage(m_handle.obtainMessage(101));
				}				
			}
		},false,false);
	}
	
	//获取用户余额
	private void getBalanceHttp(){
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			m_handle.sendMessage(m_handle.obtainMessage(106));
			return;
		}
		// Unlike the record request, this one shows no progress dialog, and an invalid response
		// posts nothing.
		String m_token = UserInformSP.getIntance().getUserToken();
		if (TextUtils.isEmpty(m_token) || m_token.equals(" ")) {
			m_handle.sendMessage(m_handle.obtainMessage(1073));
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", m_token);
		manager_task.startPostTask("yidaojia-app/user/getUserInfo", map, new ILizardReqListener() {
			@Override
			public void onComplete(LizardResponse response, Exception ex) {
				if (response.isValid()) {
					if (response.isOKCode()) {
						m_handle.sendMessage(m_handle.obtainMessage(1048, response.getmObjCon()));
					}else {
						m_handle.sendMessage(m_handle.obtainMessage(1049, response.getInfo()));
					}
				}				
			}
		},false,false);
	}
	
	/**
	 * Public entry for the host to reload both the balance and the records after the first load.
	 */
	public void flashData(){
		getBalanceHttp();
		getUserAllRecord();
	}
}
