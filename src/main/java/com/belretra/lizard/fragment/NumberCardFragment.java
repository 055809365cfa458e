/*
 * Lets the user pick one number card for a wash-car order and returns the choice to the calling
 * activity. The caller passes the order and any card chosen earlier as arguments. Once the
 * activity exists, the fragment posts the user's token, the order's type as serverType and status
 * 0 to the server. The reply comes back through a Handler, which parses the card list into the
 * bean list the adapter shows. Pressing the confirm view puts the chosen card, or null, into the
 * result and finishes the activity.
 */
package com.belretra.lizard.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.CardVoucherActivity;
import com.belretra.lizard.activity.InitOrderActivity;
import com.belretra.lizard.activity.adapter.NumberCardAdapter;
import com.belretra.lizard.activity.bean.NumberCardBean;
import com.belretra.lizard.activity.bean.WashCarOrder;
import com.belretra.lizard.application.LizardBaseActivity;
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

public class NumberCardFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Page name reported to the analytics agent in onResume and onPause.
	 */
	private final static String TAG = NumberCardFragment.class.getName();

	private Context m_context;

	private LizardBaseActivity m_activity;

	private LizardReqManageTask m_managerTask;

	private View m_view;

	private ListView numbercard_lv;

	private TextView numbercard_empty;

	private TextView delete_tv;

	private CheckBox delete_cb;

	/**
	 * The same list object is handed to the adapter in onActivityCreated, then cleared and
	 * refilled by parsingJsonData on each successful reply.
	 */
	private List<NumberCardBean> numberCardBeans;

	private NumberCardAdapter numberCardAdapter;

	private String m_token;

	private CardVoucherActivity activity;

	/**
	 * Result code the host activity finishes with when the confirm view is pressed.
	 */
	private static final int numbercode = 6;

	private WashCarOrder washCarOrder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_context = getActivity();
		activity = (CardVoucherActivity) getActivity();
		m_activity = (LizardBaseActivity) getActivity();
		// Both arguments are read only when a bundle exists, but onActivityCreated reads the
		// order's type when it builds the request.
		Bundle bundle = getArguments();
		if (bundle != null) {
			checknumberCard = (NumberCardBean) bundle
					.getSerializable("NUMBERCARD");
			washCarOrder = (WashCarOrder) bundle
					.getSerializable("WASHCARORDER");
		}
		numberCardBeans = new ArrayList<NumberCardBean>();
		m_managerTask = new LizardReqManageTask(m_context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once and then reused whenever the fragment's view is
		// rebuilt; the parent check below detaches it so it can be returned again.
		if (m_view == null) {
			m_view = inflater.inflate(R.layout.fragment_numbercard, null);
			numbercard_lv = (ListView) m_view
					.findViewById(R.id.cardvoucher_fragment_number_lv);
			numbercard_empty = (TextView) m_view
					.findViewById(R.id.cardvoucher_fragment_number_item_empty);
			delete_tv = (TextView) m_view
					.findViewById(R.id.cardvoucher_numebr_delete_tv);
			delete_cb = (CheckBox) m_view
					.findViewById(R.id.cardvoucher_number_delete_cbox);
			delete_relative = (RelativeLayout) m_view
					.findViewById(R.id.cardvoucher_number_delete_relative);
			number_sure = (TextView) m_view
					.findViewById(R.id.cardvoucher_number_sure_tv);
			// A transparent selector stops the list from drawing its own highlight on touched
			// rows.
			numbercard_lv.setSelector(new ColorDrawable(0));
			delete_relative.setOnClickListener(this);
			numbercard_lv.setOnItemClickListener(this);
			delete_cb.setOnCheckedChangeListener(this);
			number_sure.setOnClickListener(this);

		}
		ViewGroup parent = (ViewGroup) m_view.getParent();
		if (parent != null) {
			container.removeView(m_view);
		}
		return m_view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter gets the delete checkbox and the shared bean list, so later refills of that
		// list reach it.
		numberCardAdapter = new NumberCardAdapter(m_context, delete_cb,
				numberCardBeans);
		numbercard_lv.setAdapter(numberCardAdapter);
		// With no card chosen earlier, the delete checkbox starts checked, and this also fires
		// onCheckedChanged.
		if (checknumberCard == null) {
			delete_cb.setChecked(true);
		}

		// Without a network or a stored token no request is sent; only a toast is shown, and the
		// list stays empty with no empty text.
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context, m_context.getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
		} else {
			String m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(m_context, m_context.getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
			} else {
				m_activity.showProgressDialog();
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", m_token);
				// serverType comes from the order's type, and status is sent as the text 0.
				map.put("serverType",
						String.valueOf(washCarOrder.getOrdertype()));
				map.put("status", "0");
				m_managerTask.startPostTask("yidaojia-app/user/userNumberCard/getAllByUser", map,
						new ILizardReqListener() {

							@Override
							public void onComplete(LizardResponse response,
									Exception e) {
								// An invalid response is reported as a failure, so the
								// progress dialog shown before the request is dismissed.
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
								} else {
									m_handle.sendMessage(m_handle
											.obtainMessage(101, e));
								}
							}
						}, false, false);
			}
		}
	}

	/**
	 * Moves request results onto the Looper of the thread that built the fragment; what 100
	 * carries the reply's JSON object, and what 101 carries error info or the exception.
	 */
	private Handler m_handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first for every message, pairing with the showProgressDialog call made
			// before the request.
			m_activity.dismissProgressDialog();
			switch (msg.what) {
			case 100:
				JSONObject jsonObject = (JSONObject) msg.obj;
				parsingJsonData(jsonObject);
				// On an empty result only the empty text is shown; the adapter is not told to
				// refresh in that branch.
				if (numberCardBeans != null && numberCardBeans.size() == 0) {
					numbercard_empty.setVisibility(View.VISIBLE);
				} else {
					numbercard_empty.setVisibility(View.GONE);
					numberCardAdapter.setData(numberCardBeans);
					numberCardAdapter.notifyDataSetChanged();
				}
				break;
			case 101:
				Toast.makeText(m_context, m_context.getResources().getString(R.string.http_fail), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 解析号卡通Json数据
	 */
	protected void parsingJsonData(JSONObject jsonObject) {
		// Clearing first makes each reply replace the list rather than append to it.
		if (numberCardBeans != null && numberCardBeans.size() > 0) {
			numberCardBeans.clear();
		}
		try {
			// A missing or null data array leaves the list empty, which the handler then shows as
			// the empty text.
			if (jsonObject != null && jsonObject.isNull("data") == false) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					NumberCardBean bean = new NumberCardBean();
					bean.setCard_comment(obj.getString("comment"));
					if (obj.isNull("endDate") == false) {
						String endtime = Utils.getDateTimeByMillisecond(obj
								.getJSONObject("endDate").getLong(
										"time"));
						// Keeps only the text before the first space of the formatted time; when
						// endDate is null a single space is stored instead.
						bean.setCard_endDate(endtime.split(" ")[0] + "");
						
					} else {
						bean.setCard_endDate(" ");
					}
					bean.setCard_goodsId(obj.getInt("goodsId"));
					bean.setCard_name(obj.getString("name"));
					bean.setCard_serverType(obj
							.getInt("serverType"));
					bean.setCard_total(obj.getInt("total"));
					bean.setUserId(obj.getInt("userId"));
					bean.setCard_id(obj.getInt("userNumberCardId"));
					if (checknumberCard != null) {
						// Ids are compared as strings. If the card passed in has id 12, only the
						// bean with id 12 starts checked and every other bean is unchecked.
						if (String.valueOf(bean.getCard_id()).equals(
								String.valueOf(checknumberCard.getCard_id()))) {
							bean.setIscheck(true);
						} else {
							bean.setIscheck(false);
						}
					} else {
						bean.setIscheck(false);
					}
					numberCardBeans.add(bean);
				}

			}
		} catch (JSONException e) {
			// A JSONException stops parsing, and beans added before the bad entry stay in the
			// list.
			e.printStackTrace();
		}

	}

	private RelativeLayout delete_relative;

	private NumberCardBean checknumberCard;

	private TextView number_sure;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.cardvoucher_number_delete_relative:
			// Tapping the row toggles the checkbox. Turning it on also calls
			// deleteCheckNumberCardPacket and refreshes the list, which onCheckedChanged does as
			// well.
			boolean isDelete = delete_cb.isChecked();
			if (isDelete) {
				delete_cb.setChecked(false);
			} else {
				delete_cb.setChecked(true);
				numberCardAdapter.deleteCheckNumberCardPacket();
				numberCardAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.cardvoucher_number_sure_tv:
			NumberCardBean numberCardBean = null;
			// With the checkbox off, the first bean the adapter marks as checked becomes the
			// result; if none is checked, the card passed in the arguments is kept.
			if (!delete_cb.isChecked()) {
				List<NumberCardBean> checkcards = numberCardAdapter
						.getChecknumbercardPacket();
				for (int i = 0; i < checkcards.size(); i++) {
					if (checkcards.get(i).isIscheck()) {
						numberCardBean = checkcards.get(i);
						checknumberCard = numberCardBean;
						break;
					}
				}
			} else {
				// A checked delete box always returns null, whatever rows are checked.
				checknumberCard = null;
			}
			Intent intent = new Intent(m_context, InitOrderActivity.class);
			intent.putExtra("NUMBERCARD", checknumberCard);
			// The intent targets InitOrderActivity, but it travels back to the caller as result
			// data under code 6.
			m_activity.setResult(numbercode, intent);
			m_activity.finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row taps only pass the position to the adapter; the chosen card is read from the adapter
		// later, on confirm.
		numberCardAdapter.changeCheckState(position);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the box does nothing here; only checking it calls the adapter and refreshes
		// the list.
		if (isChecked) {
			numberCardAdapter.deleteCheckNumberCardPacket();
			numberCardAdapter.notifyDataSetChanged();
		}
	}

}
