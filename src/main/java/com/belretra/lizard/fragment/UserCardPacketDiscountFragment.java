/*
 * Loads the user's discount cards from the server and shows them in a list inside the card packet
 * screen, with an empty-state layout when there are none. onCreate builds the bean list and the
 * request task, onCreateView inflates and caches the layout, and onActivityCreated binds the
 * adapter and sends the POST request itself. The callback posts message 100 with the response
 * body, or 101 on failure, to m_handle. The handler dismisses the progress dialog opened by the
 * host UserCardPacketActivity, parses the cards into the shared list and refreshes the adapter.
 * onDetach clears the support Fragment's child fragment manager field by reflection.
 */
package com.belretra.lizard.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.UserCardPacketActivity;
import com.belretra.lizard.activity.adapter.UserCardPacketDiscountAdapter;
import com.belretra.lizard.activity.bean.DiscountCardBean;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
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
 * 功能：折扣卡显示的Fragment
 */
public class UserCardPacketDiscountFragment extends Fragment{

	/**
	 * Class name used as the page name for the analytics start and end calls in onResume and
	 * onPause.
	 */
	private static final String TAG = UserCardPacketDiscountFragment.class.getName();
	
	private Context m_context;
	private UserCardPacketActivity parent_activity;
	private LizardReqManageTask m_managerTask;
	private String m_token;

	private ListView discountcard_lv;
	private RelativeLayout discountcard_empty;
	private View m_view;//父view
	private UserCardPacketDiscountAdapter discountCardAdapter;//折扣卡adapter
	private List<DiscountCardBean> discountCardBeans;
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_context = getActivity();
		// Throws ClassCastException if the host is not a UserCardPacketActivity; the progress
		// dialog is shown and dismissed through this reference.
		parent_activity = (UserCardPacketActivity) getActivity();
		// One list per fragment instance, shared by the adapter, the parser and the handler.
		discountCardBeans  = new ArrayList<DiscountCardBean>();
		m_managerTask = new LizardReqManageTask(m_context);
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
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated only on the first call; later calls return the cached view and
		// its widgets.
		if (m_view == null) {
			m_view = inflater.inflate(R.layout.fragment_usercardpacket_discount, null);
			discountcard_lv=(ListView)m_view.findViewById(R.id.usercardpacket_discount_listview);
			discountcard_empty=(RelativeLayout)m_view.findViewById(R.id.usercardpacket_discount_empty);
			// A transparent selector hides the pressed and focused row highlight.
			discountcard_lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		}
		// 缓存的View需要判断是否已经被加载过parent， 如果有parent需要从parent删除，
		// 要不然会发生这个view已经有parent的错误。
		ViewGroup parent = (ViewGroup) m_view.getParent();
		if (parent != null) {
			parent.removeView(m_view);
		}
		return m_view;
	}

	   @Override
	   public void onActivityCreated(Bundle savedInstanceState) {
	      super.onActivityCreated(savedInstanceState);
	      //初始化设置适配器
	      discountCardAdapter = new UserCardPacketDiscountAdapter(m_context,discountCardBeans);
	      // Each call makes a new adapter, but it is given the same bean list.
	      discountcard_lv.setAdapter(discountCardAdapter);
	      //加载数据
			// 首先检查网络连接
			if (!TANetWorkUtil.isNetworkConnected(m_context)) {
				Toast.makeText(m_context, m_context.getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
			} else {
				// 得到用户token
				String m_token = UserInformSP.getIntance().getUserToken();
				// The request is sent only for a non-null token that is not a single space; any
				// other token shows the token error toast instead.
				if (m_token != null && !m_token.equals(" ")) {
					// 提示等待
					parent_activity.showProgressDialog();
					// 参数
					Map<String, String> map = new HashMap<String, String>();			
					map.put("token", m_token);
					map.put("pageNo", "1");
					// The paging keys here are pageNo and pageSize, not the page and size used by
					// the red packet request. Page 1 with size 1000 is the only page ever loaded.
					map.put("pageSize", "1000");
					// http请求
					m_managerTask.startPostTask("yidaojia-app/user/userDiscountCard/getByUserId", map, new ILizardReqListener() {
						@Override
						public void onComplete(LizardResponse response,Exception exception) {
							// An invalid response posts a failure message so the progress dialog
							// opened above is dismissed in that case too.
							if (response.isValid()) {
								// 正常请求结果
								if (response.isOKCode()) {
									// Message 100 carries the response body, which the handler
									// casts to JSONObject.
									m_handle.sendMessage(m_handle.obtainMessage(100,response.getmObjCon()));
								} else {
									// 其他非正常请求码
									m_handle.sendMessage(m_handle.obtainMessage(101,response.getInfo()));
								}
							} else {
								// Has the same effect as a bare 101 message. The handler ignores
								// msg.obj, so the info text passed in the other branch is never
								// shown.
								m_handle.sendEmptyMessage(101);
							}
						}
					}, false, false);
				} else {
					Toast.makeText(m_context, m_context.getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
				}
			}
	   }
	//响应处理
	private Handler m_handle = new Handler() {
		// Runs on the looper of the thread that constructed the fragment, and dismisses the dialog
		// before the switch for every message code.
		public void handleMessage(Message msg) {
			// 关闭等待
			parent_activity.dismissProgressDialog();
			switch (msg.what) {
			case 100:
				JSONObject jsonObject = (JSONObject) msg.obj;
				parsingJsonData(jsonObject);//解析json
				// Only the empty layout's visibility depends on the count. setData and
				// notifyDataSetChanged run in both cases, so an empty result also refreshes the
				// list.
				if(discountCardBeans != null && discountCardBeans.size() ==0){
					discountcard_empty.setVisibility(View.VISIBLE);	
				}else{					
					discountcard_empty.setVisibility(View.GONE);
				}
				discountCardAdapter.setData(discountCardBeans);
				discountCardAdapter.notifyDataSetChanged();
				break;
			case 101:
				// Uses the saved context's resources, which stay reachable after the fragment
				// is detached.
				Toast.makeText(m_context, m_context.getResources().getString(R.string.http_fail), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 解析json数据
	 * 
	 * @param obj
	 */
	protected void parsingJsonData(JSONObject obj){
		// Drops the previous results so a reload replaces the list instead of appending to it.
		if (discountCardBeans != null && discountCardBeans.size() > 0) {
			discountCardBeans.clear();
		}
		try {
			if(obj!=null){
				// If "data" is missing or not an array this throws, and the catch leaves the list
				// empty, which then shows the empty layout.
				JSONArray jsonArray=obj.getJSONArray("data");				
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject discountObject = (JSONObject) jsonArray.getJSONObject(i);					
					DiscountCardBean bean=new DiscountCardBean();
					
					// A missing key, or a value that cannot be read as the requested number type,
					// throws JSONException. That ends the loop and keeps only the cards parsed
					// before the failing entry.
					bean.setCard_comment(discountObject.getString("comment"));
					if (!discountObject.isNull("endDate")) {
						// endDate holds an object whose "time" field is read as milliseconds, and
						// only the text before the first space of the formatted value is kept. A
						// null or absent endDate becomes a single space.
						String  etime=Utils.getDateTimeByMillisecond(discountObject.getJSONObject("endDate").getLong("time"));
					    bean.setCard_enddate(etime.split(" ")[0]+"");     
					} else {
						bean.setCard_enddate(" ");
					}
					bean.setCard_account(discountObject.getDouble("account")); 
				    bean.setCard_name(discountObject.getString("cardName"));  
				    bean.setCard_serverType(discountObject.getInt("serverType"));  
				    bean.setCard_condition(discountObject.getDouble("condition"));      
				    bean.setCard_userId(discountObject.getInt("userId"));  
				    bean.setCard_firstGoodsOrder(discountObject.getInt("firstGoodsOrder"));  
				    bean.setCard_id(discountObject.getInt("userDiscountCardId")); 
				    // beginDate follows the same rule as endDate.
				    if (!discountObject.isNull("beginDate")) {
						String  stime=Utils.getDateTimeByMillisecond(discountObject.getJSONObject("beginDate").getLong("time"));
						bean.setCard_startdate(stime.split(" ")[0]+""); 
						
					} else {
						bean.setCard_startdate(" ");
					}				   
				    bean.setCard_status(discountObject.getInt("status"));
					discountCardBeans.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override  
    public void onDetach() {  
        super.onDetach();  
        try {  
            // getDeclaredField finds only fields declared on the named class itself, so the lookup
            // uses Fragment.class and not this subclass.
            Field childFragmentManager = Fragment.class  
                    .getDeclaredField("mChildFragmentManager");  
            childFragmentManager.setAccessible(true);  
            // Sets the private field to null on this instance after super.onDetach() has run.
            childFragmentManager.set(this, null);  
  
        } catch (NoSuchFieldException e) {  
            // A support library without the field (no nested fragments) has nothing to clear; if
            // the field cannot be written, the fragment crashes at detach instead of going on.
        } catch (IllegalAccessException e) {  
            throw new RuntimeException(e);  
        }  
    }  
}
