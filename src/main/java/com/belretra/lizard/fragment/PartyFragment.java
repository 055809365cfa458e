/*
 * Shows a paged list of activity entries from the server, with pull-to-refresh and load-more on an
 * XListView. Requests run on background threads through getOrderServiceData. The reply callback
 * posts codes to m_handler, whose switch parses the JSON, fills normalItems and updates the list,
 * the empty view and the refresh time. The flags isRefresh and isOnLoad are set before a request
 * and decide whether its rows replace or extend normalItems. A refresh less than five seconds
 * after the last one, timed against a value kept in SharedPreferences, only gets a delayed stop of
 * the spinners.
 */
package com.belretra.lizard.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.ExplainActivity;
import com.belretra.lizard.activity.NoticationActivity;
import com.belretra.lizard.activity.adapter.NoticationPartyAdapter;
import com.belretra.lizard.activity.bean.NoticationPartyBean;
import com.belretra.lizard.activity.bean.OrderServiceBean;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.view.XListView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表的fragment
 * 
 */
@SuppressLint("SimpleDateFormat") public class PartyFragment extends Fragment implements AdapterView.OnItemClickListener,Runnable,XListView.IXListViewListener {

	private final static String TAG = PartyFragment.class.getName();
	
	private static final String LIMIT = "0,9";
	

	private static final int orderservice_code = 0x00;
	private NoticationPartyAdapter m_adapter;
	private NoticationActivity m_activity;
	private XListView x_listview;
	private TextView no_data_tv;
	private Context m_context;
	/**
	 * isRefresh and isOnLoad tell which kind of request is in flight. A reply that arrives when
	 * neither is set is dropped by anyleOrderData.
	 */
	private Boolean isRefresh = false;
	private boolean isOnLoad = false;
	private boolean mCanLoadMore = true;
	private boolean isfirst = false ;
	private View view;
	private String m_token;
	private LizardReqManageTask m_manager_task;
	private List<NoticationPartyBean> normalItems;
	/**
	 * Page number sent as "page". onRefresh resets it to 1, onLoadMore raises it, and an invalid
	 * load-more reply steps it back.
	 */
	private int offset = 1;
	private int allCount=10;
	private int type = -1 ; 


	private static final String PREFERENCES_FILE_NAME = "update_times";

	private SharedPreferences mPreferences;
	/**
	 * Start time in milliseconds of the last refresh request, stored under PREFERENCES_FILE_NAME +
	 * TAG so the five-second gap holds across recreation. A value of 0 makes the next check pass.
	 */
	private long mUpdateDateTime ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_context = getActivity();
		// Preferences must be open before initData, because getUpdateDateTime reads them.
		mPreferences = m_context.getSharedPreferences(PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE);
		
		initData();
	}

	private void initData() {
		m_activity = (NoticationActivity) getActivity();
		m_manager_task = new LizardReqManageTask(m_context);
		m_token = UserInformSP.getIntance().getUserToken();
		normalItems = new ArrayList<NoticationPartyBean>();
		m_adapter = new NoticationPartyAdapter(m_context, x_listview);
		m_adapter.setData(normalItems);

		// Set so that the first load, started from onActivityCreated, replaces the list instead of
		// being ignored.
		isRefresh = true;
		mUpdateDateTime = getUpdateDateTime();
		reflush2UpdateTextTime();
	}

	/**
	 * Every message first dismisses the progress dialog. Codes: 100 carries JSON, 101 an error
	 * code string, 106 means no network, 1051 only ends the spinners, 1052 and 1053 follow an
	 * append or a replace, and 1055 updates the time label.
	 */
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			m_activity.dismissProgressDialog();
			switch (msg.what) {
			// no network
			case 106:
				Toast.makeText(
						m_context,
						m_context.getResources().getString(
								R.string.http_net_error), Toast.LENGTH_SHORT)
						.show();
				onLoad();
				break;

			// refresh requested too soon
			case 1051:
				m_activity.dismissProgressDialog();
				onLoad();
				break;
			// list refreshed
			case 1053:
				m_activity.dismissProgressDialog();
				onLoad();
				setData() ;
				updateTextTime();
				break ;
				
			// show refresh time
			case 1055:
				m_activity.dismissProgressDialog();
				updateTextTime();
				break;
			// request succeeded
			case 100:
				JSONObject jsonObject = (JSONObject) msg.obj;
				anyleOrderData(jsonObject);
				break;
				
			// request failed with an error code
			case 101:
				String errorCode = (String) msg.obj;
				int code = Integer.parseInt(errorCode);
				// Codes other than 1 and 2 show no toast but still end the spinners.
				switch (code) {
				case 1:
					Toast.makeText(m_context, "参数错误", Toast.LENGTH_SHORT).show();
					break;
					
				case 2:
					Toast.makeText(m_context, "系统内部错误", Toast.LENGTH_SHORT).show();
					break;

				}
				onLoad();
				break;
				
			// more data loaded
			case 1052:
				m_activity.dismissProgressDialog();
				onLoad();
				loadMoreData();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Load-more appends the parsed rows to normalItems and queues 1052. A refresh clears the list,
	 * refills it and queues 1053. Removing any pending copy first leaves at most one of each
	 * queued. A JSONException is only printed and no follow-up message is sent.
	 */
	protected void anyleOrderData(JSONObject jsonObject) {
		
		if (jsonObject != null) {
			try {
				JSONArray jsonObjs = jsonObject.getJSONArray("data");
				if (isOnLoad) {
					for (int i = 0; i < jsonObjs.length(); i++) {
						NoticationPartyBean serviceBean = initListsData(
								jsonObjs, i);
						normalItems.add(serviceBean);
					}
					m_handler.removeMessages(1052);
					m_handler.sendEmptyMessage(1052);
					return;
				}

				if (isRefresh) {
					if (normalItems != null && normalItems.size() > 0) {
						normalItems.clear();
					}
					for (int i = 0; i < jsonObjs.length(); i++) {
						NoticationPartyBean serviceBean = initListsData(
								jsonObjs, i);
						normalItems.add(serviceBean);
					}

					m_handler.removeMessages(1053);
					m_handler.sendEmptyMessage(1053);
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each element must carry href, imagePath, isClick and isRemaind, and getString throws
	 * JSONException if any of them is absent.
	 */
	public NoticationPartyBean initListsData(JSONArray jsonObjs, int i) throws JSONException {
		JSONObject object = jsonObjs.getJSONObject(i);
		String href = object.getString("href");
		String imagePath = object.getString("imagePath");
		String isClick = object.getString("isClick");
		String isRemaind = object.getString("isRemaind");
		
		NoticationPartyBean bean = new NoticationPartyBean(href, imagePath, isClick, isRemaind);
		return bean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls and taken off its old parent before reuse, since
		// a view can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.order_fragment_service, null);
			x_listview = (XListView) view.findViewById(R.id.order_service_fragment_listview);
			no_data_tv = (TextView) view.findViewById(R.id.order_no_date);
		}
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(view);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		x_listview.setAdapter(m_adapter);
		x_listview.setOnItemClickListener(this);
		x_listview.setSelector(new ColorDrawable(0));

		// The first load runs off the main thread and skips the five-second refresh check.
		new Thread() {
			@Override
			public void run() {
				getOrderServiceData();
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long item) {
		NoticationPartyBean bean = (NoticationPartyBean) parent.getAdapter().getItem(position) ;
		String isClick = bean.getIsClick();
		// Only items whose isClick is "1" and whose href is neither empty nor a single space open
		// ExplainActivity.
		if(isClick.equals("1")){
			Intent intent = new Intent(getActivity(), ExplainActivity.class);
			intent.putExtra("MPARENT", "PARTYFRAGMENT");
			if(!TextUtils.isEmpty(bean.getHref())&&!bean.getHref().equals(" ")){
				intent.putExtra("MURL", bean.getHref());
				startActivity(intent);
			}
		}
		
	}

	public void getOrderServiceData() {
		// A null token, or one that is a single space, sends nothing and is only logged.
		if (!(m_token == null || m_token.equals(" "))) {
			if (!TANetWorkUtil.isNetworkConnected(m_context)) {
				m_handler.sendMessage(m_handler
						.obtainMessage(106));
			}else{
				Map<String, String> map = new HashMap<String, String>();
				map.put("token",m_token);
				map.put("province", "");
				map.put("city", "");
				map.put("district", "");
				// The offset goes out as text, so offset 3 becomes "3". The location and size
				// fields are sent empty.
				map.put("page", offset+"");
				map.put("size", "");
				m_manager_task.startPostTask("yidaojia-app/user/activity/getActivities", map,
						new ILizardReqListener() {
							@Override
							public void onComplete(LizardResponse response, Exception e) {
								// Failed or invalid replies step the load-more page back and stop
								// the refresh or load spinner.
								if(response.isValid()){
									// An OK code hands the response object to case 100, and any
									// other code hands the info string to case 101.
									if(response.isOKCode()){
										m_handler.sendMessage(m_handler.obtainMessage(100,response.getmObjCon()));
									}else{
										m_handler.sendMessage(m_handler.obtainMessage(101,response.getInfo()));
									}
								}else{
									// For example, an offset that onLoadMore raised to 3 drops
									// back to 2, so the next load-more asks for the same page
									// again.
									if (isOnLoad && offset > 1) {
										offset--;
									}
									m_handler.sendEmptyMessage(1051);
								}
							}
						}, false, false);
			}
		} else {
			Log.i(TAG, "m_token=:" + m_token);
		}
	}
	
	@Override
	public void run() {
		x_listview.setPullLoadEnable(mCanLoadMore);
		x_listview.setXListViewListener(this);
		x_listview.setAdapter(m_adapter);
	}
	
	/**
	 * Inside five seconds, a null or non-empty list gets a 1053 after 500 ms that re-renders the
	 * current rows, and an empty list gets nothing. Otherwise a null list also queues the time
	 * label and 1054. Then a request is started and now is stored as the last update time.
	 */
	public void refreshNews(List<OrderServiceBean> items) {
		boolean isTimeOver2Update = checkTimeIsOver();
		if (!isTimeOver2Update) {
			if (items == null || items.size() != 0) {
				m_handler.removeMessages(1053);
				m_handler.sendEmptyMessageDelayed(1053,
						500L);
			}
		} else {
			if (items == null) {
				reflush2UpdateTextTime();
				reflush2UpdateListView();
			}
			getOrderServiceData();
			setUpdateDateTime(System.currentTimeMillis());
		}
	}
	
	private boolean checkTimeIsOver() {
		// With a last update at 12000 ms and now at 16000 ms, the difference is 4000 < 5000, so
		// the check returns false.
		long diffUpdateTime = 1000L * 5;
		return System.currentTimeMillis() - mUpdateDateTime >= diffUpdateTime;
	}
	private long getUpdateDateTime() {
		return mPreferences.getLong(PREFERENCES_FILE_NAME + TAG, 0L);
	}
	private void reflush2UpdateTextTime() {
		m_handler.removeMessages(1055);
		m_handler.sendEmptyMessage(1055);
	}
	
	private void setUpdateDateTime(long nowTime) {
		// The in-memory time changes only when commit succeeds, so it always matches the stored
		// value.
		if (mPreferences.edit().putLong(PREFERENCES_FILE_NAME + TAG, nowTime)
				.commit()) {
			mUpdateDateTime = nowTime;
		}
	}
	private void reflush2UpdateListView() {
		m_handler.removeMessages(1054);
		m_handler.sendEmptyMessage(1054);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // a support library without nested fragments has nothing to clear
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		setUserVisibleHint(true);
		super.onSaveInstanceState(outState);
	}
	private void loadMoreData() {
		m_adapter.addDate(normalItems);
		x_listview.stopLoadMore();
		m_adapter.notifyDataSetChanged(x_listview, false);
		x_listview.setPullLoadEnable(mCanLoadMore);
	}
	
	/**
	 * Ends both spinners, stamps the label with the full date and clears both flags, so a reply
	 * that arrives later is ignored.
	 */
	private void onLoad() {
		x_listview.stopRefresh();
		x_listview.stopLoadMore();
		x_listview.setRefreshTime(getDateEN());
		isRefresh = false;
		isOnLoad = false;
	}
	
	/**
	 * Zeroing mUpdateDateTime makes checkTimeIsOver pass, so onRefresh always sends a request.
	 * onRefresh then sets isRefresh itself.
	 */
	public void reflash(){
		m_activity.showProgressDialog();
		isRefresh = false;
		isOnLoad = false;
		mCanLoadMore = true;
		mUpdateDateTime = 0L;	
		onRefresh();
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getDateEN() {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date1 = format1.format(new Date(System.currentTimeMillis()));
		return date1;
	}
	/**
	 * An empty list shows the no-data text and disables load-more. Otherwise the rows go to the
	 * adapter and run() is posted. mCanLoadMore becomes true for 10 rows or fewer and false above
	 * that, so 8 rows allow load-more and 12 do not.
	 */
	private void setData() {
		if(normalItems == null){
			return;
		}
		if(normalItems.size() == 0){
			isfirst = true;
			x_listview.stopLoadMore();
			x_listview.setPullLoadEnable(false);
			no_data_tv.setVisibility(View.VISIBLE);
			x_listview.setVisibility(View.GONE);
		}else {
			isfirst = false;
			m_adapter.setData(normalItems);
			m_handler.post(this);
			no_data_tv.setVisibility(View.GONE);
			x_listview.setVisibility(View.VISIBLE);
			if (normalItems.size() <= 10) {
				mCanLoadMore = true;
			}else {
				mCanLoadMore = false;
			}
		}
 	
	}
	private void noMoreDateState() {
		isRefresh = false;
		mCanLoadMore = false;
		x_listview.stopLoadMore();
		x_listview.setPullLoadEnable(mCanLoadMore);
	}
	
	@Override
	public void onRefresh() {
		m_activity.showProgressDialog();
		offset = 1;
		isRefresh=true;
		// A refresh inside the five-second window gets a 1051 after 500 ms, which only stops the
		// spinners.
		if (checkTimeIsOver()) {
			mCanLoadMore = true;
			new Thread(mRunnable).start();
		} else {
			m_handler.removeMessages(1051);
			m_handler.sendEmptyMessageDelayed(1051,
					500L);
		}
	}
	
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			refreshNews(null);
		}
	};
	private void updateTextTime() {
		x_listview.setRefreshTime(geTime());
	}
	
	/**
	 * Month, day and time only, unlike the full date that onLoad writes.
	 */
	public static String geTime(){
		Date date = new Date();
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");
		 String time = df.format(date);
		return time;
	}
	
	@Override
	public void onLoadMore() {
		m_activity.showProgressDialog();
		// Load-more runs only when the adapter already has rows. Otherwise pulling up turns
		// load-more off and shows a toast.
		if(m_adapter!=null&&m_adapter.getCount()>0){
			offset++;
			isOnLoad = true;
			isRefresh = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					getOrderServiceData();
				}
			}).start();
		}else{
			noMoreDateState();
			m_activity.dismissProgressDialog();
			Toast.makeText(m_context, "没有更多数据", Toast.LENGTH_SHORT).show();
		}
	}
	public void searchOrder(int flog) {
		// Stores the value, then forces a refresh through reflash.
		this.type=flog;
		reflash();
	}
	
}
