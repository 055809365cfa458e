/*
 * Shows the signed-in user's red packets in a list inside the wallet screen. onCreate builds the
 * shared bean list and the request task, onCreateView inflates the layout once and reuses it, and
 * onActivityCreated binds an adapter to that list and starts the load. The POST callback posts
 * message 100 with the response body, or 101 on failure, to m_handle. The handler closes the
 * progress dialog the activity opened, parses the JSON into the same list and switches the empty
 * view on or off. The host activity must be a UserWalletActivity, because onCreate casts to it.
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
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.UserWalletActivity;
import com.belretra.lizard.activity.adapter.UserRedPacketAdapter;
import com.belretra.lizard.activity.bean.RedPacketBean;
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

/**
 * 功能：我的钱包-红包Fragment 
 */
public class RedPacketFragment extends Fragment implements View.OnClickListener{

	/**
	 * Class name used as the page name for the analytics start and end calls in onResume and
	 * onPause.
	 */
	private static final String TAG = RedPacketFragment.class.getName();

	private static final int cardcode = 1;

	private Context m_context;
	private UserWalletActivity m_activity;
	private LizardReqManageTask m_managerTask;
	private String m_token;
	
	private View m_view;
	private ListView redPacket_lv;
	private UserRedPacketAdapter redPacketAdapter;
	private TextView redPacket_empty;
	private List<RedPacketBean> redPacketBeans;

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_context = getActivity();
		// Throws ClassCastException if the fragment is attached to any other activity; the
		// progress dialog is shown and dismissed through this reference.
		m_activity = (UserWalletActivity) getActivity();
		// Created once per fragment instance; the adapter, the parser and the handler all work on
		// this same list object.
		redPacketBeans  = new ArrayList<RedPacketBean>();
		m_managerTask = new LizardReqManageTask(m_context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated and its widgets looked up only on the first call; later calls
		// return the cached view, so the same widgets are reused when the view is recreated.
		if (m_view == null) {
			m_view = inflater.inflate(R.layout.fragment_redpacket, null);
			redPacket_lv=(ListView)m_view.findViewById(R.id.userwallet_redpacket_listview);
			redPacket_empty=(TextView)m_view.findViewById(R.id.userwallet_redpacket_item_empty);
			// A transparent selector hides the list's pressed and focused row highlight.
			redPacket_lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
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
	      redPacketAdapter = new UserRedPacketAdapter(m_context,redPacketBeans);
	      // A new adapter is made on each call, but it is given the same bean list that
	      // parsingJsonData fills.
	      redPacket_lv.setAdapter(redPacketAdapter);
	      //加载数据
	      getUserAllRedPacket();
	   }
	/**
	 * 获取用户的所有红包信息
	 * 请求方式：post
	 * 访问路径：yidaojia-app/user/userRedPacket/getAllRedPacket
	 */
	public void getUserAllRedPacket() {
		// 首先检查网络连接
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			// Without a connection no request is sent and no progress dialog is opened, so nothing
			// reaches the handler.
			Toast.makeText(m_context, m_context.getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
		} else {
			// 得到用户token
			String m_token = UserInformSP.getIntance().getUserToken();
			// The request goes out only for a token that is non-null and not equal to a single
			// space; any other token shows the token error toast below.
			if (m_token != null && !m_token.equals(" ")) {
				// 提示等待
				m_activity.showProgressDialog();
				// 参数
				Map<String, String> map = new HashMap<String, String>();			
				map.put("token", m_token);
				// Asks for page 1 with a size of 1000, and no later page is ever requested.
				map.put("page", "1"); 
				map.put("size", "1000");
				// http请求
				m_managerTask.startPostTask("yidaojia-app/user/userRedPacket/getAllRedPacket", map, new ILizardReqListener() {
					@Override
					public void onComplete(LizardResponse response,Exception exception) {
						// Invalid responses send 101 as well, so the handler still runs and the
						// progress dialog is closed.
						if (response.isValid()) {
							// 正常请求结果
							if (response.isOKCode()) {
								// Message 100 carries the response body, which the handler casts
								// to JSONObject.
								m_handle.sendMessage(m_handle.obtainMessage(100,response.getmObjCon()));
							} else {
								// 其他非正常请求码
								m_handle.sendMessage(m_handle.obtainMessage(101,response.getInfo()));
							}
						} else {
							// The handler never reads msg.obj for 101, so this bare message and
							// the one carrying the server's info text both show the same generic
							// failure toast.
							m_handle.sendMessage(m_handle.obtainMessage(101));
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
		// Runs on the looper of the thread that constructed the fragment. The dialog is dismissed
		// before the switch, so it closes for every message code, including unknown ones.
		public void handleMessage(Message msg) {
			// 关闭等待
			m_activity.dismissProgressDialog();
			switch (msg.what) {
			case 100:
				JSONObject jsonObject = (JSONObject) msg.obj;
				parsingJsonData(jsonObject);//解析json
				// An empty result shows the empty view and refreshes the adapter, so rows
				// from an earlier load are removed.
				if(redPacketBeans != null && redPacketBeans.size() ==0){
					redPacketAdapter.notifyDataSetChanged();
					redPacket_empty.setVisibility(View.VISIBLE);	
				}else{					
					redPacketAdapter.setData(redPacketBeans);
					Utils.setListViewHeightBasedOnChildren(redPacket_lv);
					redPacketAdapter.notifyDataSetChanged();
					redPacket_empty.setVisibility(View.GONE);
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
	 * 解析json数据
	 * 
	 * @param obj
	 */
	protected void parsingJsonData(JSONObject obj){
		// Clears the previous results first, so each successful load replaces the list instead of
		// appending to it; for example, 3 old beans are dropped before the new array is read.
		if (redPacketBeans != null && redPacketBeans.size() > 0) {
			redPacketBeans.clear();
		}
		try {
			// A null body leaves the list empty, and the handler then shows the empty view.
			if(obj!=null){
				// getJSONArray throws when "data" is missing or not an array, and the catch below
				// then leaves the list empty.
				JSONArray jsonArray=obj.getJSONArray("data");				
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject redpacketObject = (JSONObject) jsonArray.getJSONObject(i);					
					RedPacketBean bean=new RedPacketBean();
					
					// getString and getDouble throw on a missing key. That exception ends the
					// whole loop, so beans added for earlier entries stay in the list and later
					// entries are dropped.
					bean.setRedpacket_content(redpacketObject.getString("content"));
					if (!redpacketObject.isNull("enddate")) {
						// enddate is an object whose "time" field is read as a millisecond value,
						// and only the text before the first space of the formatted result is
						// kept. A null or absent enddate becomes a single space.
						String  etime=Utils.getDateTimeByMillisecond(redpacketObject.getJSONObject("enddate").getLong("time"));
					    bean.setRedpacket_enddate(etime.split(" ")[0]);     
					} else {
						bean.setRedpacket_enddate(" ");
					}
					bean.setRedpacket_id(redpacketObject.getString("userRedPacketId"));
					bean.setRedpacket_money(redpacketObject.getDouble("money"));
					bean.setRedpacket_randomMoney(redpacketObject.getDouble("randomMoney"));
					bean.setRedpacket_redpacketid(redpacketObject.getString("redPacketId"));
					bean.setRedpacket_type(redpacketObject.getString("redPacketType"));
					if (!redpacketObject.isNull("startdate")) {
						String  stime=Utils.getDateTimeByMillisecond(redpacketObject.getJSONObject("startdate").getLong("time"));
					    bean.setRedpacket_startdate(stime.split(" ")[0]);     
					} else {
						bean.setRedpacket_startdate(" ");
					}					
					bean.setRedpacket_status(redpacketObject.getString("status"));
					bean.setRedpacket_uid(redpacketObject.getString("userId"));					
					// Every parsed packet gets the same validity label; the server's status is
					// stored separately and does not affect it.
					bean.setRedpacket_valid("有效");
					
					redPacketBeans.add(bean);//添加
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		
	}
}
