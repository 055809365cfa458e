/*
 * Shows the user's order list in an XListView with pull-to-refresh and pull-up paging. Requests
 * run on worker threads through LizardReqManageTask, with pageNo taken from offset. The listener
 * posts numbered messages to m_handler, which parses the JSON on the main thread into normalItems.
 * The isRefresh and isOnLoad flags decide whether a reply replaces that list or is appended to it.
 * Refreshes are throttled to one every five seconds by a timestamp kept in SharedPreferences, and
 * a result of 1 from the detail screen forces a new fetch of page 1.
 */
package com.belretra.lizard.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.OrderOtherServiceActivity;
import com.belretra.lizard.activity.adapter.OrderOtherServiceAdapter;
import com.belretra.lizard.activity.bean.OrderOtherServiceBean;
import com.belretra.lizard.activity.bean.OrderServiceBean;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.XListView;
import com.umeng.analytics.MobclickAgent;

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
 * Serves as its own row click listener, as the XListView refresh and load-more listener, and as a
 * Runnable that m_handler posts to finish list setup on the main thread.
 */
public class OrderOtherFragment extends Fragment implements AdapterView.OnItemClickListener,Runnable, XListView.IXListViewListener {
	
	private static final String TAG = OrderOtherFragment.class.getName();
	private Context m_context;
	private View view;
	private XListView x_listview;
	private Handler m_handler;
	private List<OrderOtherServiceBean> normalItems;
	private OrderOtherServiceAdapter m_adapter;
	private static final String LIMIT = "0,9";
	/**
	 * A 1-based page number sent as pageNo; onRefresh resets it to 1 and each load-more raises it
	 * by one.
	 */
	private int offset = 1;// 偏移量
	private int PAGE_NUM = 10;// 每页的数目
	/**
	 * Together with isOnLoad, this decides in anyleOrderData whether a reply replaces or extends
	 * normalItems; onLoad clears both.
	 */
	private Boolean isRefresh = false;// 是否是刷新
	private boolean isOnLoad=false;//是否是加载更多
	private boolean mCanLoadMore = true;//是否能加载更多
	private TextView no_data_tv;
	private boolean isfirst=false;
	private int type=-1;
	
	private LizardReqManageTask m_manager_task;//任务管理器
	/**
	 * Time of the last fetch in epoch milliseconds; a value of zero lets the next refresh pass
	 * checkTimeIsOver.
	 */
	private long mUpdateDateTime;
	private static final String PREFERENCES_FILE_NAME = "other_times";
	private SharedPreferences mPreferences;
	private LizardBaseActivity m_activity;
	/**
	 * Request code used when opening the detail screen; onActivityResult matches replies against
	 * it.
	 */
	private static final int orderotherservice_code=2;
	
	private String m_token;
	
	private int allCount=10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_context=getActivity();
		mPreferences = m_context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		
		// A no-argument Handler binds to the looper of the thread calling onCreate, so all view
		// updates below run on the main thread. 100 is success, 101 a server error code, 106 no
		// network, 1051 stop indicators, 1052 page appended, 1053 list replaced, and 1055
		// refresh-time label.
		m_handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message dismisses the progress dialog first, including the label-only
				// ones.
				m_activity.dismissProgressDialog();
				switch (msg.what) {
				case 100:
					//成功
					JSONObject jsonObject = (JSONObject) msg.obj;
					anyleOrderData(jsonObject);
					
					break;
				case 101:
					//失败
					
					switch (Integer.parseInt((String) msg.obj)) {
					case 1:
						// 参数错误
						Toast.makeText(m_context, "参数错误", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						// 系统内部错误
						Toast.makeText(m_context, "系统内部错误", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
					onLoad();
					
					break;
				case 106:
					Toast.makeText(m_context, m_context.getResources().getString(R.string.http_net_error),
							Toast.LENGTH_SHORT).show();
					break;

				case 1051:
					onLoad();//刷新
					break;
					
				case 1052:
					//loaded data
					onLoad();//刷新
					loadMoreData();
					
					break;
					
				case 1053:
					//notifydata down
					onLoad();//刷新
					setData();
					updateTextTime();
					break;
					
				case 1055:
					updateTextTime();
					break;
				default:
					break;

				}
			}
			
		};
		
		initData();
	}

	private void initData()
	{
		m_activity = (LizardBaseActivity) getActivity();
		m_manager_task = new LizardReqManageTask(m_context);
		normalItems=new ArrayList<OrderOtherServiceBean>();
		m_adapter=new OrderOtherServiceAdapter(m_context, normalItems);
		// isRefresh starts true so that the first reply, fetched from onActivityCreated, fills the
		// list instead of being ignored.
		isRefresh=true;
		mUpdateDateTime = getUpdateDateTime();
		reflush2UpdateTextTime();
		
	}
	
	protected void anyleOrderData(JSONObject jsonObject) {
		if(jsonObject!=null)
		{
			try {
				
				
				// A null or missing data array shows the empty-state text. An empty array still
				// goes through the paths below, and setData handles the empty case.
				if(!jsonObject.isNull("data"))
				{
					JSONArray jsonObjs= jsonObject.getJSONArray("data");
					// Load-more is checked first. If neither flag is set, for example after onLoad
					// cleared them, the reply is not used and no message is sent.
					if (isOnLoad) 
					{
						// loadMore
						for (int i = 0; i < jsonObjs.length(); i++) 
						{
							JSONObject object=jsonObjs.getJSONObject(i);
							OrderOtherServiceBean bean = initListsData(object);
							normalItems.add(bean);
						}
						m_handler.removeMessages(1052);
						m_handler.sendEmptyMessage(1052);
						return ;
					} 
					if (isRefresh) {
						if(normalItems!=null&&normalItems.size()>0)
						{
							normalItems.clear();
						}
						for (int i = 0; i < jsonObjs.length(); i++) 
						{
							JSONObject object=jsonObjs.getJSONObject(i);
							OrderOtherServiceBean bean = initListsData(object);
							normalItems.add(bean);
						}
						m_handler.removeMessages(1053);
						m_handler.sendEmptyMessage(1053);
						return ;
					}

				}
				else 
				{
					no_data_tv.setVisibility(View.VISIBLE);
					x_listview.setVisibility(View.GONE);
					
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * Each getter throws JSONException when its key is absent or cannot be converted. The two
	 * dates are nested objects whose time member holds epoch milliseconds. A null date becomes a
	 * single space.
	 */
	public OrderOtherServiceBean initListsData(JSONObject object) throws JSONException 
	{
		OrderOtherServiceBean bean=new OrderOtherServiceBean();
		bean.setCardCount(object.getInt("cardCount"));
		bean.setCardNames(object.getString("cardNames"));
		bean.setChnGoodsDetail(object.getString("chnGoodsDetail"));
		bean.setComment(object.getString("comment"));
		bean.setContent(object.getString("content"));
		if(!object.isNull("createDate"))
		{
			String createorder=Utils.getDateTimeByMillisecond(object.getJSONObject("createDate").getLong("time"));
			bean.setCreateDate(createorder);
		}else {
			bean.setCreateDate(" ");
		}
		
		bean.setCreateDateStr(object.getString("createDateStr"));
		bean.setDeviceType(object.getInt("deviceType"));
		bean.setFreePrice(object.getDouble("freePrice"));
		bean.setGoodsDetail(object.getString("goodsDetail"));
		bean.setId(object.getInt("id"));
		bean.setOrderCode(object.getString("orderCode"));
		bean.setOrderStatus(object.getInt("orderStatus"));
		bean.setOriginalPrice(object.getDouble("originalPrice"));
		bean.setOtherPrice(object.getDouble("otherPrice"));
		if(!object.isNull("payDate"))
		{
			String paytime=Utils.getDateTimeByMillisecond(object.getJSONObject("payDate").getLong("time"));
			bean.setPayDate(paytime);
		}else {
			bean.setPayDate(" ");
		}
		
		bean.setPayPrice(object.getDouble("payPrice"));
		
		bean.setPayType(object.getDouble("payType"));
		bean.setPrice(object.getDouble("price"));
		bean.setUid(object.getInt("uid"));
		
		return bean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused when the fragment's view is recreated,
		// so the list and its state survive.
		if (view == null) {
			
			view = inflater.inflate(R.layout.order_fragment_other, null);
			x_listview=(XListView) view.findViewById(R.id.order_other_fragment_listview);
			no_data_tv=(TextView) view.findViewById(R.id.order_no_date);
			
		}
		
		// A view can have only one parent, so the cached view is detached from its old container
		// before being returned again.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		x_listview.setAdapter(m_adapter);
		x_listview.setOnItemClickListener(this);
		x_listview.setSelector(new ColorDrawable(Color.TRANSPARENT));//不想变颜色就用透明色代替
		
		// The empty-state text stays visible until setData finds items.
		no_data_tv.setVisibility(View.VISIBLE);
		x_listview.setVisibility(View.GONE);

		// The first request runs off the main thread, and its reply comes back through m_handler.
		new Thread(){
			@Override
			public void run() {
				getOrderOtherData();
			}
		}.start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long item) {
		
		// The bean is read from the tag of the row's order text view and sent as the ORDERBEAN
		// extra; the reply returns to onActivityResult.
		TextView ordercode_tv=(TextView) view.findViewById(R.id.order_other_fragment_id);
		
		OrderOtherServiceBean bean=(OrderOtherServiceBean) ordercode_tv.getTag();
		Intent intent=new Intent(getActivity(), OrderOtherServiceActivity.class);
		intent.putExtra("ORDERBEAN", bean);
		
		startActivityForResult(intent, orderotherservice_code);
		
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}
	
	

	/**
	 * 获取用户订单列表
	 */
	public void getOrderOtherData() {
		 // The token goes into a local that hides the m_token field. A null token or a single
		 // space ends the call without a request or a message.
		 String m_token = UserInformSP.getIntance().getUserToken();
		 if(m_token==null||m_token.equals(" "))
		 {
			 Log.i(TAG, "m_token=:"+m_token);
			 return ;
		 }
		 if (!TANetWorkUtil.isNetworkConnected(m_context))
		 {
			 m_handler.sendMessage(m_handler.obtainMessage(106)); 
			 return ;
		 }
		 
		 Map<String, String> map = new HashMap<String, String>();
		 map.put("token", m_token);
		 map.put("pageNo", Integer.toString(offset));
		 map.put("pageSize", Integer.toString(PAGE_NUM));
		 // The listener does no view work itself. It hands the parsed object or the info string to
		 // m_handler as message 100 or 101.
		 m_manager_task.startPostTask("yidaojia-app/user/goodsOrder/getAll", map, new ILizardReqListener() {

				@Override
				public void onComplete(LizardResponse cont, Exception ex) 
				{
					// An invalid response steps the load-more page back, ends the refreshing or
					// loading state and dismisses the progress dialog.
					if (!cont.isValid()) 
					{
						if (isOnLoad && offset > 1) {
							offset--;
						}
						m_handler.sendEmptyMessage(1051);
						return;
					}
					
					if (cont.isOKCode()) 
					{
						m_handler.sendMessage(m_handler.obtainMessage(100, cont.getmObjCon()));
					} else 
					{
						m_handler.sendMessage(m_handler.obtainMessage(101, cont.getInfo()));
					}

				}
			}, false, false);
		
	}

	@Override
	public void run() {
			x_listview.setPullLoadEnable(mCanLoadMore);
			x_listview.setXListViewListener(this);
			x_listview.setAdapter(m_adapter);
	}
	
	/**
	 * Within five seconds of the last fetch, this only sends 1053 again after 500 ms to redraw the
	 * current list; mRunnable passes null, so that send always happens. Past the limit it fetches
	 * page 1 and stores the current time before the reply has arrived.
	 */
	public void refreshNews(List<OrderServiceBean> items) {
		
		boolean isTimeOver2Update = checkTimeIsOver();

		if (!isTimeOver2Update) {
			if(items==null||items.size()!=0)
			{
				m_handler.removeMessages(1053);
				m_handler.sendEmptyMessageDelayed(1053, 500);
			}
			return;
		}
		if (items == null) {
			reflush2UpdateTextTime();
			reflush2UpdateListView();
		}
		getOrderOtherData();
		setUpdateDateTime(System.currentTimeMillis());
	}
	
	/**
	 * Example: a stored time of 0 always passes, while a fetch recorded at 1,000,000 ms blocks
	 * refreshes until 1,005,000 ms.
	 */
	private boolean checkTimeIsOver() {
		long diffUpdateTime = 5000;
		if ((System.currentTimeMillis() - mUpdateDateTime) >= diffUpdateTime) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses the key PREFERENCES_FILE_NAME plus TAG, with a default of 0 so the very first refresh
	 * is never throttled.
	 */
	private long getUpdateDateTime() {
		return mPreferences.getLong(PREFERENCES_FILE_NAME + TAG, 0);
	}

	private void reflush2UpdateTextTime() {
		m_handler.removeMessages(1055);
		m_handler.sendEmptyMessage(1055);
	}

	/**
	 * commit writes synchronously. The in-memory time changes only when the write succeeds, so a
	 * failed write does not throttle the next refresh.
	 */
	private void setUpdateDateTime(long nowTime) {
		boolean isSuccess = mPreferences.edit()
				.putLong(PREFERENCES_FILE_NAME + TAG, nowTime).commit();
		if (isSuccess) {
			mUpdateDateTime = nowTime;
		}
	}

	private void reflush2UpdateListView() {
		// No case in handleMessage matches 1054, so this message only dismisses the progress
		// dialog.
		m_handler.removeMessages(1054);
		m_handler.sendEmptyMessage(1054);
	}
	
	 @Override  
	    public void onDetach() {  
	        super.onDetach();  
	        // Clears the support library's private child manager field by reflection; a library
	        // build without that field (no nested fragments) has nothing to clear.
	        try {  
	            Field childFragmentManager = Fragment.class.  
	                    getDeclaredField("mChildFragmentManager");  
	            childFragmentManager.setAccessible(true);  
	            childFragmentManager.set(this, null);  
	  
	        } catch (NoSuchFieldException e) {  
	            // nothing to clear
	        } catch (IllegalAccessException e) {  
	            throw new RuntimeException(e);  
	        }  
	    }  
	  
	    @Override  
	    public void onSaveInstanceState(Bundle outState) {  
	        setUserVisibleHint(true);  
	        super.onSaveInstanceState(outState);  
	    }  
	    
	    /**
	     * Runs after onLoad has already cleared the flags. The threshold of 10 applies to the
	     * total item count, not to the page just received. Any total of 10 or more keeps pull-up
	     * enabled, while fewer shows the no-more toast and disables it.
	     */
	    private void loadMoreData() {
	    	int i=getNormalItems();
			if (i >=10) {
				mCanLoadMore = true;
			}else {
				Toast.makeText(m_context, getResources().getString(R.string.order_nomore_data), Toast.LENGTH_SHORT).show();;
				
				mCanLoadMore = false;
			}
			
			if (i != 0) {
				m_adapter.addDate(normalItems);
				x_listview.stopLoadMore();
				m_adapter.notifyDataSetChanged(x_listview,false);
				x_listview.setPullLoadEnable(mCanLoadMore);
			} else {
				x_listview.stopLoadMore();
			}
		}
	    
	    /**
	     * Stops both indicators, stamps the label with the full date, and clears both flags. Later
	     * replies are therefore ignored until a refresh or load-more sets one again.
	     */
	    private void onLoad() {
			x_listview.stopRefresh();
			x_listview.stopLoadMore();
			x_listview.setRefreshTime(getDateEN());
			isRefresh = false;
			isOnLoad = false;
		}
		
		
		/**
		 * Zeroing mUpdateDateTime makes checkTimeIsOver true, so the onRefresh below really
		 * fetches page 1 instead of only stopping the indicator.
		 */
		public void reflash() {
			isRefresh = false;
			isOnLoad = false;
			mCanLoadMore = true;
			mUpdateDateTime=0;
			onRefresh();
		}

		
		/**
		 * 获取英文的时间
		 * 
		 * @return
		 */
		@SuppressLint("SimpleDateFormat")
		public static String getDateEN() {
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 可以方便地修改日期格式
			String date1 = format1.format(new Date(System.currentTimeMillis()));
			return date1;
		}
		
		/**
		 * An empty list shows the empty-state text and turns pull-up off. Otherwise the adapter
		 * gets the list, and posting run() attaches the listeners and footer state.
		 */
		private void setData() {
			if (normalItems != null) {
				if (normalItems.size() == 0) {

					isfirst = true;
					x_listview.stopLoadMore();
					x_listview.setPullLoadEnable(false);
					no_data_tv.setVisibility(View.VISIBLE);
					x_listview.setVisibility(View.GONE);
				} else {
					isfirst = false;

					m_adapter.setDate(normalItems);
					m_handler.post(this);
					
					no_data_tv.setVisibility(View.GONE);
					x_listview.setVisibility(View.VISIBLE);
					
					if (normalItems.size() < 10) {
						mCanLoadMore = true;
					}

				}
			}

		}

		/**
		 * Used when the adapter count shows the last page came back short; pull-up stays off until
		 * reflash or onRefresh turns it on again.
		 */
		private void noMoreDateState() {
			
			isRefresh = false;
			mCanLoadMore = false;
			x_listview.stopLoadMore();//停止加载
			x_listview.setPullLoadEnable(mCanLoadMore);
			
			
		}

		@Override
		public void onRefresh() {
			m_activity.showProgressDialog();
			offset = 1;
			isRefresh = true;
			if (checkTimeIsOver()) {
				mCanLoadMore = true;
				new Thread(mRunnable).start();
			} else {
				m_handler.removeMessages(1051);
				m_handler.sendEmptyMessageDelayed(1051, 500);
			}
		}
		
		private Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				refreshNews(null);
			}
		};
		
		private int getNormalItems() {
			return normalItems == null ? 0 : normalItems.size();
		}
		
		private void updateTextTime() {
			x_listview.setRefreshTime(geTime());
		}

		@SuppressLint("SimpleDateFormat")
		public static String geTime() {
			Date date = new Date();
			SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");
			String time = df.format(date);
			return time;
		}
		
		@Override
		public void onLoadMore() 
		{
			m_activity.showProgressDialog();
			// Example: with offset 1 and 10 rows, 10 is at least 10, so page 2 is requested. If
			// page 2 brings 7 rows, 17 is below 20 and the else branch ends paging.
			if(m_adapter!=null&&m_adapter.getCount()>0)
			{
				// Another page is requested only while every page loaded so far came back full.
				if(m_adapter.getCount()>=offset*PAGE_NUM)
				{
					offset++;
					isOnLoad = true;
					isRefresh=false;
					new Thread(new Runnable() 
					{
						@Override
						public void run() 
						{
							getOrderOtherData();
						}
					}).start();
				}else {
				
					// No request will answer here, so the dialog is dismissed directly.
					noMoreDateState();
					m_activity.dismissProgressDialog();
					Toast.makeText(m_context, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only replies to the detail screen opened from onItemClick with result code 1 reload
			// the list, bypassing the five-second throttle through reflash.
			if(requestCode==orderotherservice_code &&resultCode==1)
			{
				reflash();
			}
		}


}
