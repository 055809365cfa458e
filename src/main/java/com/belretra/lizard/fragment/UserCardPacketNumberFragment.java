/*
 * Shows the signed-in user's number cards in a list. Once the host activity exists, it posts the
 * stored token to the number-card endpoint, turns the JSON reply into NumberCardBean objects and
 * refreshes the adapter. The request callback never touches views. It sends message 100 (the reply
 * body) or 101 (a failure) to m_handle, which hides the parent's progress dialog, refills the
 * shared numberCardBeans list through parsingJsonData and shows or hides the empty placeholder.
 * Tapping any row opens a bottom popup whose first option starts the purchase screen.
 */
package com.belretra.lizard.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.BuyNumberCardActivity;
import com.belretra.lizard.activity.UserCardPacketActivity;
import com.belretra.lizard.activity.adapter.UserCardPacketNumberAdapter;
import com.belretra.lizard.activity.bean.NumberCardBean;
import com.belretra.lizard.http.LizardHttpServer;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.UserCardPacketPoPuWindow;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费卡片Fragment
 */
public class UserCardPacketNumberFragment extends Fragment implements OnItemClickListener{
	/**
	 * The full class name is the page name for the analytics start/end pair, so both calls must
	 * use this same value.
	 */
	private static final String TAG = UserCardPacketNumberFragment.class
			.getName();

	private Context m_context;
	private View m_view;
	private LizardReqManageTask m_managerTask;
	private ListView numbercard_lv;
	private RelativeLayout numbercard_empty;
	private RelativeLayout usercardpacket_relation;
	private List<NumberCardBean> numberCardBeans;
	private UserCardPacketNumberAdapter numberCardAdapter;
	private String m_token;
	private UserCardPacketPoPuWindow poPuWindow;
	private UserCardPacketActivity parent_activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_context = getActivity();
		// The host must be a UserCardPacketActivity or this cast throws ClassCastException;
		// parent_activity is what shows and hides the progress dialog.
		parent_activity = (UserCardPacketActivity) getActivity();
		// Created once; the adapter receives this same instance and parsingJsonData clears and
		// refills it in place, so the fragment and the adapter always hold one shared list.
		numberCardBeans = new ArrayList<NumberCardBean>();
		m_managerTask = new LizardReqManageTask(m_context);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same TAG, so a page visit is timed from
		// resume to pause.
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated only once per fragment instance and cached in m_view, so finding
		// views, the selector and the click listener are set up once and survive view recreation.
		if (m_view == null) {
			m_view = inflater.inflate(R.layout.fragment_usercardpacket_number,
					null);
			numbercard_lv = (ListView) m_view
					.findViewById(R.id.usercardpacket_number_listview);
			numbercard_empty = (RelativeLayout) m_view
					.findViewById(R.id.usercardpacket_number_empty);
			usercardpacket_relation = (RelativeLayout) m_view
					.findViewById(R.id.usercardpacket_relation_rl);
			// Colour 0 is fully transparent, so tapped rows show no highlight.
			numbercard_lv.setSelector(new ColorDrawable(0));
			numbercard_lv.setOnItemClickListener(this);

		}

		// 复用缓存的视图前先从旧父容器中移除
		ViewGroup parent = (ViewGroup) m_view.getParent();
		if (parent != null) {
			// A View can have only one parent; returning the cached view while it is still
			// attached to its old container would make the fragment manager's addView throw
			// IllegalStateException.
			parent.removeView(m_view);
		}
		return m_view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is built here, after onCreateView has assigned numbercard_lv, and before the
		// request starts, so m_handle always finds an adapter when a reply arrives.
		numberCardAdapter = new UserCardPacketNumberAdapter(m_context,
				numberCardBeans);

		numbercard_lv.setAdapter(numberCardAdapter);
		getUserNumberRequest();

	}

	/**
	 * 获取次卡请求接口
	 */
	public void getUserNumberRequest() {
		if (TANetWorkUtil.isNetworkConnected(m_context) == true) {
			String m_token = UserInformSP.getIntance().getUserToken();
			// The request is sent only when the token is non-null and not a single space;
			// otherwise a token_error toast is shown and no dialog is opened.
			if (m_token != null && !m_token.equals(" ")) {
				// This dialog is dismissed at the top of m_handle for either message code, and
				// each branch of onComplete sends exactly one message.
				parent_activity.showProgressDialog();
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", m_token);
				m_managerTask.startPostTask(LizardHttpServer.API_USER_NUMBERCARD,
						map, new ILizardReqListener() {

							@Override
							public void onComplete(LizardResponse response,
									Exception ex) {
								if (response.isValid()) {
									if (response.isOKCode()) {
										// Code 100 carries the reply body as msg.obj for
										// parsingJsonData.
										m_handle.sendMessage(m_handle
												.obtainMessage(100,
														response.getmObjCon()));
									} else {
										// The server's info text travels in msg.obj, but case 101
										// shows the fixed http_fail string, the same as the empty
										// message below.
										m_handle.sendMessage(m_handle
												.obtainMessage(101,
														response.getInfo()));

									}

								} else {
									m_handle.sendEmptyMessage(101);
								}

							}
						},false,false);

			} else {
				Toast.makeText(m_context,
						m_context.getResources().getString(R.string.token_error),
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(m_context,
					m_context.getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * view updates from the request callback run on that thread.
	 */
	private Handler m_handle = new Handler() {

		public void handleMessage(Message msg) {
			parent_activity.dismissProgressDialog();
			switch (msg.what) {
			case 100:
				JSONObject jsonObject = (JSONObject) msg.obj;
				parsingJsonData(jsonObject);
				// The placeholder is shown only for an empty result. A "data" array with 0 entries
				// gives size 0 and VISIBLE; 3 entries give GONE.
				if (numberCardBeans!=null&&numberCardBeans.size() == 0) {
					numbercard_empty.setVisibility(View.VISIBLE);
				} else {
					numbercard_empty.setVisibility(View.GONE);
				}
				// setData receives the same list instance the adapter was built with.
				numberCardAdapter.setData(numberCardBeans);
				numberCardAdapter.notifyDataSetChanged();
				break;
			case 101:
				Toast.makeText(m_context,
						m_context.getResources().getString(R.string.http_fail),
						Toast.LENGTH_SHORT).show();
				break;
			}

		};

	};

	/**
	 * 解析次卡收数据
	 * 
	 * @param jsonObject
	 */
	protected void parsingJsonData(JSONObject jsonObject) {
		// The list is cleared first so that a refresh through flashData replaces the cards instead
		// of appending to them.
		if (numberCardBeans != null && numberCardBeans.size() > 0) {
			numberCardBeans.clear();
		}
		NumberCardBean numberCard;
		try {
			if (jsonObject != null) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// A JSON null "data" adds no cards, so the list stays empty and the placeholder
				// appears.
				if (!jsonObject.isNull("data")) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonobj = jsonArray.getJSONObject(i);
						numberCard = new NumberCardBean();
						numberCard.setCard_comment(jsonobj.getString("comment"));
						// A missing or null endDate stores a single space as the end date.
						if (!jsonobj.isNull("endDate")) {
							JSONObject jsonobj_endtime = jsonobj
									.getJSONObject("endDate");
							String endtime = Utils
									.getDateTimeByMillisecond(jsonobj_endtime
											.getLong("time"));
							// endDate.time goes through Utils.getDateTimeByMillisecond, and only
							// the text before the first space is kept; for example, "D T" becomes
							// "D".
							numberCard.setCard_endDate(""
									+ endtime.split(" ")[0]);
						} else {
							numberCard.setCard_endDate(" ");
						}
						numberCard.setCard_goodsId(jsonobj.getInt("goodsId"));
						numberCard.setCard_name(jsonobj.getString("name"));
						numberCard.setCard_serverType(jsonobj
								.getInt("serverType"));
						numberCard.setCard_total(jsonobj.getInt("total"));
						numberCard.setUserId(jsonobj.getInt("userId"));
						numberCard.setCard_id(jsonobj.getInt("userNumberCardId"));
						numberCardBeans.add(numberCard);
					}
				}
			}
		} catch (JSONException e) {
			// A missing key or wrong type stops the loop. Cards parsed before it stay in the list,
			// while the failing one and all later ones are dropped.
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position and id are ignored: every row opens a new popup of the same kind, anchored at
		// the bottom centre of usercardpacket_relation.
		poPuWindow = new UserCardPacketPoPuWindow(m_context,onCleckLisen);
		poPuWindow.showAtLocation(usercardpacket_relation, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);
	}
	
	private UserCardPacketPoPuWindow.setUserCardPacketOnCleckLisen onCleckLisen = new UserCardPacketPoPuWindow.setUserCardPacketOnCleckLisen() {

		@Override
		public void callBack(int num) {
			// Option 0 opens BuyNumberCardActivity; any other value does nothing.
			switch (num) {
			case 0:
				Intent intent = new Intent(m_context, BuyNumberCardActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
			
		}
	};
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// After detach, the support library's private child fragment manager is cleared
			// through reflection so that a re-attached fragment starts with a fresh one. A library
			// without the field has nothing to clear; if it is inaccessible, detach fails with a
			// RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// nothing to clear
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Re-runs the same request. The reply handling clears and refills the list, so a repeated call
	 * does not duplicate cards.
	 */
	public void flashData() {
		getUserNumberRequest();
	}
}
