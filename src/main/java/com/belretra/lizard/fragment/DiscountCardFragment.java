/*
 * Lists the user's discount cards for the current order's service type and returns the chosen
 * card, or none, to the calling activity. onCreate reads the preselected card and the order from
 * the arguments and sums the order total. onActivityCreated builds the adapter and posts the card
 * request, whose callback reaches m_handle as message 100 or 101. Message 100 parses the JSON into
 * discountCardBeans, drops cards whose condition exceeds the total, and refreshes the list. The
 * delete checkbox stands for "no card"; the confirm button sets result code cardcode with the
 * chosen card and finishes the host activity.
 */
package com.belretra.lizard.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.CardVoucherActivity;
import com.belretra.lizard.activity.InitOrderActivity;
import com.belretra.lizard.activity.adapter.DiscountCardAdapter;
import com.belretra.lizard.activity.bean.DiscountCardBean;
import com.belretra.lizard.activity.bean.WashCarOrder;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountCardFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	private static final String TAG = DiscountCardFragment.class.getName();
	private View m_view;
	private Context m_context;
	private String m_token;
	private LizardListview numbercard_lv;
	private DiscountCardAdapter discountCardAdapter;
	private List<DiscountCardBean> discountCardBeans;
	private TextView delete_tv;
	private CheckBox delete_cb;
	private RelativeLayout delete_relative;
	private TextView sure_tv;
	private TextView discountcard_empty;
	private LizardBaseActivity m_activity;
	/**
	 * Result code passed to setResult when the confirm button is pressed.
	 */
	private static final int cardcode = 1;
	/**
	 * Card chosen earlier, taken from the arguments; parsing pre-checks the card with the same id,
	 * and confirm replaces it with the new selection or null.
	 */
	private DiscountCardBean checkdiscountCard;
	private CardVoucherActivity parent_activity;
	private LizardReqManageTask m_managerTask;
	private WashCarOrder washCarOrder;
	/**
	 * Order total, passed to the adapter and used to filter out cards whose condition is higher;
	 * it stays 0 when there are no arguments.
	 */
	private double need_allmoney;
	private ScrollView discount_scrollview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.m_context = getActivity();
		parent_activity = (CardVoucherActivity) getActivity();
		this.m_activity = (LizardBaseActivity) getActivity();
		Bundle bundle = getArguments();
		if (bundle != null) {
			checkdiscountCard = (DiscountCardBean) bundle
					.getSerializable("DISCOUNTCARD");
			washCarOrder = (WashCarOrder) bundle.getSerializable("WASHCARORDER");
			// For example, base money 30 and other money 5 give a total of 35.
			need_allmoney = washCarOrder.getBase_money() + washCarOrder.getOther_money();
		}
		discountCardBeans = new ArrayList<DiscountCardBean>();
		m_managerTask = new LizardReqManageTask(m_context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in m_view, so lookups and listeners are set up only on the
		// first call.
		if (m_view == null) {
			m_view = inflater
					.inflate(R.layout.fragment_discountcard, null);
			numbercard_lv = (LizardListview) m_view
					.findViewById(R.id.cardvoucher_fragment_discount_lv);
			discountcard_empty = (TextView) m_view
					.findViewById(R.id.cardvoucher_fragment_discount_item_empty);
			delete_tv = (TextView) m_view
					.findViewById(R.id.cardvoucher_discount_delete_tv);
			delete_cb = (CheckBox) m_view
					.findViewById(R.id.cardvoucher_discount_delete_cbox);
			delete_relative = (RelativeLayout) m_view
					.findViewById(R.id.cardvoucher_discount_delete_relative);
			sure_tv = (TextView) m_view
					.findViewById(R.id.cardvoucher_discount_sure_tv);
			discount_scrollview = (ScrollView) m_view
					.findViewById(R.id.cardvoucher_fragment_scrollview);
			numbercard_lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			delete_relative.setOnClickListener(this);
			numbercard_lv.setOnItemClickListener(this);
			delete_cb.setOnCheckedChangeListener(this);
			sure_tv.setOnClickListener(this);
		}
		// A cached view that still has a parent is removed through container before it is returned
		// again.
		ViewGroup parent = (ViewGroup) m_view.getParent();
		if (parent != null) {
			container.removeView(m_view);
		}
		return m_view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		discountCardAdapter = new DiscountCardAdapter(m_context, delete_cb,
				discountCardBeans,need_allmoney);
		numbercard_lv.setAdapter(discountCardAdapter);
		// The adapter is created first because setChecked(true) fires onCheckedChanged, which
		// calls into the adapter; with no preselected card, the "none" box starts checked.
		if (checkdiscountCard == null) {
			delete_cb.setChecked(true);
		}
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(
					m_context,
					m_context.getResources()
							.getString(R.string.http_net_error), 0).show();
		} else {
			String m_token = UserInformSP.getIntance().getUserToken();
			// A blank or single-space token skips the request and sends 1073, which handleMessage
			// only answers by dismissing the progress dialog.
			if (!TextUtils.isEmpty(m_token) && !m_token.equals(" ")) {
				m_activity.showProgressDialog();
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", m_token);
				map.put("serverType", String.valueOf(washCarOrder.getOrdertype()));
				map.put("status", "0");
				map.put("pageNo", "1");
				// Page 1 with size 1000 loads the whole card list in one request; status "0" is
				// sent as a filter.
				map.put("pageSize", "1000");
				m_managerTask.startPostTask(
						"yidaojia-app/user/userDiscountCard/getByUserId", map,
						new ILizardReqListener() {

							@Override
							public void onComplete(LizardResponse response,
									Exception e) {
								// When the response is not valid, the failure message is sent,
								// so the progress dialog is dismissed.
								if (response.isValid()) {
									// An OK code sends the JSON body as message 100; any other
									// code sends the info text as 101, although the 101 branch
									// shows a generic toast and ignores it.
									if (response.isOKCode()) {
										m_handle.sendMessage(m_handle
												.obtainMessage(
														100,
														response.getmObjCon()));
									} else {
										m_handle.sendMessage(m_handle
												.obtainMessage(
														101,
														response.getInfo()));
									}
								} else {
									// Invalid responses also map to 101, with no object attached.
									m_handle.sendMessage(m_handle
											.obtainMessage(101));
								}
							}
						}, false, false);
			} else {
				m_handle.sendMessage(m_handle
						.obtainMessage(1073));
			}
		}
	}

	/**
	 * Every message first dismisses the progress dialog; only 100 and 101 do more.
	 */
	private Handler m_handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			m_activity.dismissProgressDialog();
			switch (msg.what) {
			case 100:
				JSONObject jsonObject = (JSONObject) msg.obj;
				parsingJsonData(jsonObject);
				// The empty view is chosen before filtering, so it reflects the parsed count, not
				// the filtered count.
				if (discountCardBeans!=null&&discountCardBeans.size()==0) {
					discountcard_empty.setVisibility(View.VISIBLE);
				}else {
					discountcard_empty.setVisibility(View.GONE);
					// With a total of 0, no card is filtered out.
					if (need_allmoney>0) {
						// After a removal, i is decremented so the element shifted into slot i is
						// checked too; with conditions [50, 20] and a total of 35, 50 is removed,
						// i goes to -1 then 0, and 20 is kept.
						for (int i = 0; i < discountCardBeans.size(); i++) {
							if (discountCardBeans.get(i).getCard_condition()>need_allmoney) {
								discountCardBeans.remove(i);
								i--;
							}
						}
					}
					discountCardAdapter.setData(discountCardBeans);
					discountCardAdapter.notifyDataSetChanged();
					// Scrolls back to the top after the list content changes.
					discount_scrollview.smoothScrollTo(0, 0);
				}
				break;
			case 101:
				Toast.makeText(m_context, m_context.getResources().getString(R.string.http_fail), 0).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Clears discountCardBeans and rebuilds it from the "data" array; a JSONException stops the
	 * loop and leaves the cards parsed so far in the list.
	 */
	protected void parsingJsonData(JSONObject jsonObject) {
		if (discountCardBeans != null&&discountCardBeans.size()>0) {
			discountCardBeans.clear();
		}
		try {
			if (jsonObject != null) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					DiscountCardBean discountCardItemBean = new DiscountCardBean();
					discountCardItemBean.setCard_comment(object
							.getString("comment"));
					// Dates arrive as objects with a "time" millisecond field; only the text
					// before the first space of the formatted value is kept, and a null date
					// becomes a single space.
					if (!object.isNull("endDate")) {
						String endtime = Utils
								.getDateTimeByMillisecond(object.getJSONObject(
										"endDate").getLong("time"));
						discountCardItemBean
								.setCard_enddate(endtime.split(" ")[0]
										+ "");
					} else {
						discountCardItemBean.setCard_enddate(" ");
					}
					discountCardItemBean.setCard_account(object
							.getDouble("account"));
					discountCardItemBean
							.setCard_name(object.getString("cardName"));
					discountCardItemBean.setCard_serverType(object
							.getInt("serverType"));
					discountCardItemBean.setCard_condition(object
							.getDouble("condition"));
					discountCardItemBean.setCard_userId(object.getInt("userId"));
					discountCardItemBean.setCard_firstGoodsOrder(object
							.getInt("firstGoodsOrder"));
					discountCardItemBean.setCard_id(object
							.getInt("userDiscountCardId"));
					if (!object.isNull("beginDate")) {
						String startdate = Utils.getDateTimeByMillisecond(object
								.getJSONObject("beginDate").getLong("time"));
						discountCardItemBean
								.setCard_startdate(startdate.split(" ")[0] + "");
					} else {
						discountCardItemBean.setCard_startdate(" ");
					}
					discountCardItemBean.setCard_status(object.getInt("status"));
					// The card whose id matches the preselected card is flagged checked; ids are
					// compared through their string forms.
					if (checkdiscountCard != null) {
						if (String.valueOf(discountCardItemBean.getCard_id())
								.equals(String.valueOf(checkdiscountCard
										.getCard_id()))) {
							discountCardItemBean.setIscheck(true);
						} else {
							discountCardItemBean.setIscheck(false);
						}
					} else {
						discountCardItemBean.setIscheck(false);
					}
					discountCardBeans.add(discountCardItemBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics page tracking is ended here and started again in onResume, with TAG as the
		// page name.
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	/**
	 * The row next to the checkbox toggles it; checking it also clears the adapter's selections.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cardvoucher_discount_delete_relative:
			boolean state = delete_cb.isChecked();
			if (state) {
				delete_cb.setChecked(false);
			} else {
				delete_cb.setChecked(true);
				discountCardAdapter.deleteCheckDiscountCardPacket();
				discountCardAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.cardvoucher_discount_sure_tv:
			// With "none" unchecked, the first flagged card in the adapter's list becomes the
			// result; if no card is flagged, checkdiscountCard keeps its earlier value.
			if (!delete_cb.isChecked()) {
				List<DiscountCardBean> checkcards = discountCardAdapter
						.getCheckDiscountCardPacket();
				for (int i = 0; i < checkcards.size(); i++) {
					if (checkcards.get(i).isIscheck()) {
						checkdiscountCard = checkcards.get(i);
						break;
					}
				}
			} else {
				checkdiscountCard = null;
			}
			Intent intent = new Intent(m_context, InitOrderActivity.class);
			// The receiver must read the card under this exact key.
			intent.putExtra("DISOUNTCARD", checkdiscountCard);
			m_activity.setResult(cardcode, intent);
			m_activity.finish();

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggling the selection for the tapped row is left to the adapter.
		discountCardAdapter.changeCheckState(position);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only checking "none" clears the selections; unchecking leaves the adapter as it is.
		if (isChecked) {
			discountCardAdapter.deleteCheckDiscountCardPacket();
			discountCardAdapter.notifyDataSetChanged();
		}
	}
}
