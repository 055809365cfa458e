package com.belretra.lizard.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.ExplainActivity;
import com.belretra.lizard.activity.HomeActivity;
import com.belretra.lizard.activity.LoginActivity;
import com.belretra.lizard.activity.OrderActivity;
import com.belretra.lizard.activity.OrderDetailActivity;
import com.belretra.lizard.activity.OtherMenuActivity;
import com.belretra.lizard.activity.WashCarActivity;
import com.belretra.lizard.activity.adapter.HomeGalleryAdapter;
import com.belretra.lizard.activity.bean.HomeAdvertist;
import com.belretra.lizard.activity.bean.HomeFunctionbean;
import com.belretra.lizard.activity.bean.OrderServiceBean;
import com.belretra.lizard.aidl.forActivity;
import com.belretra.lizard.aidl.forService;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.common.ConfigOptions;
import com.belretra.lizard.db.MessageExternalDBManager;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.BuilderGallery;
import com.belretra.lizard.view.MultiDirectionSlidingDrawer;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = HomeFragment.class.getName();
	private HomeActivity activity;
	private View view;
	private List<HomeFunctionbean> date;
	private BuilderGallery gallery;
	private TextView left_btn;
	private Button right_btn;
	private Context m_context;

	private TextView order_address, order_carname, order_cartype, order_day,
			order_id, order_state, order_time,myOrderBtn;
	private RelativeLayout wash_rl, beauty_rl, more_rl, home_my_order_bottom,
			home_my_order;
	private ImageView notication_iv,homeorder_type_iv,homeorder_tips_iv,homeorder_neiwash_iv;
	private HomeGalleryAdapter galleryadapter;
	private OrderServiceBean serviceBean;
	private RadioGroup radioGroup;
	private LinearLayout order_recently,home_myorder_reality;
	private TimerTask task;
	private MultiDirectionSlidingDrawer m_bottom;
	private UserInformSP userinformsp;

	private RelativeLayout my_order;
	private static final int HOMECODE = 2;
	private Timer timer;
	private Handler mHandle = null;
	private int autoChangeTime = 5000;
	private int index = 0;
	private LizardReqManageTask manageTask;
	private boolean isFlashAdvertist = false;
	private List<HomeAdvertist> list_advertist;

	public static forService mService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.m_context = getActivity();
		activity = (HomeActivity) getActivity();
		initdata();
		 // The service is bound here and unbound in onDestroy, so the two calls pair up over the
		 // fragment's life.
		 Intent intent=new Intent("com.belretra.lizard.aidlservice");
		 intent.setPackage(activity.getPackageName());
		 activity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		mHandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every message, success or failure, closes the progress dialog first, so no
				// branch below has to do it.
				activity.dismissProgressDialog();
				switch (msg.what) {
				case 106:
					Toast.makeText(
							m_context,
							m_context.getResources().getString(
									R.string.http_net_error),
							Toast.LENGTH_SHORT).show();
					home_myorder_reality.setVisibility(View.GONE);
					home_my_order_bottom.setVisibility(View.VISIBLE);
					break;
				case 1017:
					JSONObject object = (JSONObject) msg.obj;
					getOrderJsonData(object);
					break;
				case 1018:
					home_myorder_reality.setVisibility(View.GONE);
					home_my_order_bottom.setVisibility(View.VISIBLE);
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.home_getorder_fail),
							Toast.LENGTH_SHORT).show();
					break;
				case 1045:
					home_myorder_reality.setVisibility(View.GONE);
					home_my_order_bottom.setVisibility(View.VISIBLE);
					break;

				case 1015:
					// Once the advert list has loaded, reflashGallery stops asking for it again.
					isFlashAdvertist = true;
					JSONObject jsonObject = (JSONObject) msg.obj;
					getJsonData(jsonObject);
					// A new adapter is built over the refilled list, and the gallery size and
					// indicator count are reset to match it.
					galleryadapter = new HomeGalleryAdapter(getActivity(),
							gallery, list_advertist);
					gallery.setSize(list_advertist.size());
					gallery.setAdapter(galleryadapter);
					setAdvertistRadioGroup(list_advertist.size());
					// The indicator buttons use their position as their view id (see
					// setAdvertistRadioGroup), so id 0 is the first dot.
					radioGroup.check(0);
					break;
				case 1016:
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.home_advertist_fail),
							Toast.LENGTH_SHORT).show();
					break;

				// 1058 is posted while the user city is still unknown, so the advert request is
				// tried again after location has been started.
				case 1058:
					getHomeAdvertist();
					break;
				case 1061:
					gallery.setSelection(index);
					break;
				}
			}
		};
	}

	/**
	 * 初始化数据
	 */
	public void initdata() {
		userinformsp = UserInformSP.getIntance();
		date = new ArrayList<HomeFunctionbean>();
		list_advertist = new ArrayList<HomeAdvertist>();
		manageTask = new LizardReqManageTask(activity);

		timer = new Timer();

		// This runs on the Timer's own thread, so it only reads the next position and posts 1061;
		// the gallery itself is moved in mHandle on the main thread.
		task = new TimerTask() {

			@Override
			public void run() {
				// The next slide is the current selection plus one, e.g. selection 2 gives index
				// 3; the gallery is not wrapped here.
				index = gallery.getSelectedItemPosition();
				index = index + 1;
				mHandle.sendMessage(mHandle
						.obtainMessage(1061));

			}
		};
		// The first advance comes autoChangeTime (5000 ms) after creation and then repeats every
		// 5000 ms until the timer is cancelled.
		timer.schedule(task, autoChangeTime, autoChangeTime);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once and kept across onCreateView calls, so the findViewById
		// lookups below run a single time and the fields stay bound to the same widgets.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_home, null);
			left_btn = (TextView) view.findViewById(R.id.home_left_btn);
			right_btn = (Button) view.findViewById(R.id.home_rignt_btn);
			gallery = (BuilderGallery) view
					.findViewById(R.id.home_adversting_gallery);
			radioGroup = (RadioGroup) view
					.findViewById(R.id.home_adversting_radiogroup);
			order_recently = (LinearLayout) view
					.findViewById(R.id.home_recently_order);
			notication_iv = (ImageView) view.findViewById(R.id.home_notication);
			my_order = (RelativeLayout) view.findViewById(R.id.home_my_order);
			wash_rl = (RelativeLayout) view.findViewById(R.id.wash_car_rl);
			beauty_rl = (RelativeLayout) view.findViewById(R.id.beauty_car_rl);
			more_rl = (RelativeLayout) view.findViewById(R.id.more_car_rl);

			order_address = (TextView) view
					.findViewById(R.id.order_home_fragment_address);
			order_carname = (TextView) view
					.findViewById(R.id.order_home_fragment_carname);
			order_cartype = (TextView) view
					.findViewById(R.id.order_home_fragment_cartype);
			order_day = (TextView) view.findViewById(R.id.order_home_fragment_day);
			order_id = (TextView) view.findViewById(R.id.order_home_fragment_id);
			order_state = (TextView) view
					.findViewById(R.id.order_home_fragment_orderstate);
			order_time = (TextView) view.findViewById(R.id.order_home_fragment_time);
			home_myorder_reality = (LinearLayout) view
					.findViewById(R.id.home_order_reality_ly);
			/*
			 * 底部单独部分(或者是下拉部分)
			 */
			home_my_order_bottom = (RelativeLayout) view
					.findViewById(R.id.home_my_order_bottom);

			home_my_order = (RelativeLayout) view.findViewById(R.id.home_my_order);

			myOrderBtn = (TextView) view.findViewById(R.id.fragment_home_back_btn);

			homeorder_type_iv=(ImageView) view.findViewById(R.id.home_order_servicetype_iv);

			homeorder_tips_iv=(ImageView) view.findViewById(R.id.home_order_tips_iv);

			homeorder_neiwash_iv=(ImageView) view.findViewById(R.id.home_order_neiwash_iv);
		}

		// A cached view may still be attached to the container from an earlier pass; it is
		// detached here because a view that already has a parent cannot be added to another one.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		String mDate = ConfigOptions.getInstance().getMessageDbName(activity);
		if (!TextUtils.isEmpty(mDate)) {
			try {
				// The message database is queried off the main thread; the result reaches the
				// views through mHandler.
				new Thread(new Runnable() {

					@Override
					public void run() {
						MessageExternalDBManager dbManager = new MessageExternalDBManager(
								activity);
						int flag = dbManager
								.queryNoticeNumber("isRead", "0");
						Log.e(TAG, "queryNoticeNumber:" + flag);
						// what 2 carries the unread notice count in arg1; mHandler shows the
						// notice icon only when it is above zero.
						Message msg = mHandler.obtainMessage(
								2, flag, flag);
						mHandler.sendMessage(msg);
					}
				}).start();

			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setOnCleckListener();
		setHomeGalleryAdvertist();
		getHomeAdvertist();
		// Until an order arrives, the bottom entry is shown and the order details are hidden.
		home_myorder_reality.setVisibility(View.GONE);
		home_my_order_bottom.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		if (UserInformSP.getIntance() != null) {
			// The order request is started from a background thread; its result comes back to the
			// views through mHandle.
			new Thread() {
				public void run() {
					getReallyOrder();
				}
			}.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	private void setOnCleckListener() {
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		my_order.setOnClickListener(this);
		myOrderBtn.setOnClickListener(this);
		order_recently.setOnClickListener(this);
		wash_rl.setOnClickListener(this);
		beauty_rl.setOnClickListener(this);
		more_rl.setOnClickListener(this);
		home_my_order.setOnClickListener(this);
		home_my_order_bottom.setOnClickListener(this);
		gallery.setOnItemClickListener(new MySetOnitemListener());
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_left_btn:
			activity.showLeftMenu();
			break;
		case R.id.home_rignt_btn:
			Toast.makeText(getActivity(), "你点击了分享的功能", Toast.LENGTH_SHORT).show();
			break;
		case R.id.home_my_order:
		case R.id.home_my_order_bottom:
		case R.id.fragment_home_back_btn:
			boolean mState = UserInformSP.getIntance()
					.getIsLogin();
			if (!mState) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(m_context, OrderActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.home_recently_order:
			Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
			intent.putExtra("ORDERBEAN", serviceBean);
			intent.putExtra("MPARENT", "HOMEFRAGMENT");
			startActivityForResult(intent, HOMECODE);
			break;
		case R.id.wash_car_rl:
			Intent intent1 = new Intent(m_context, WashCarActivity.class);
			intent1.putExtra("ORDER_TYPE", "1");
			intent1.putExtra("M_PARENT", "HOMEFRAGMENT");
			startActivity(intent1);
			break;
		case R.id.beauty_car_rl:
			Intent intent2 = new Intent(m_context, WashCarActivity.class);
			intent2.putExtra("ORDER_TYPE", "2");
			intent2.putExtra("M_PARENT", "HOMEFRAGMENT");
			startActivity(intent2);
			break;
		case R.id.more_car_rl:
			Intent intent3 = new Intent(m_context, OtherMenuActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.closeLeftMenu();
	}

	/**
	 * 获取公告的网络数据
	 */
	private void getHomeAdvertist() {
		// Old adverts are cleared before the request, so the list holds only the latest reply.
		if (list_advertist != null && list_advertist.size() > 0) {
			list_advertist.clear();
		}
		boolean isNetworkConnected = TANetWorkUtil.isNetworkConnected(m_context);
		if (isNetworkConnected) {
			String user_city = null;
			Map<String, String> map = new HashMap<String, String>();
			if ((UserInformSP.getIntance()) != null) {
				user_city = UserInformSP.getIntance().getUserCity();
			}
			// Adverts are requested per city; with no city known yet, location is started instead
			// and 1058 brings the request back here.
			if (!TextUtils.isEmpty(user_city) && !user_city.equals("")) {
				Log.i(TAG, "user_city" + user_city);
				map.put("cityName", user_city);
				manageTask.startGetTask("yidaojia-app/user/homePageInfo/findAll",
						map,
						new ILizardReqListener() {
							public void onComplete(LizardResponse response,
									Exception exception) {
								// An invalid response posts nothing, so the gallery keeps whatever
								// it showed before.
								if (!response.isValid()) {
								} else {
									if (response.isOKCode()) {
										mHandle.sendMessage(mHandle
												.obtainMessage(
														1015,
														response.getmObjCon()));
										
										
									} else {
										mHandle.sendMessage(mHandle
												.obtainMessage(
														1016,
														response.getInfo()));

									}
								}
							}
						}, false,false);
			} else {

				Log.i(TAG, "user_city" + user_city);
				LizardApplicaction.getInstance();
				LizardApplicaction.location.start();
				mHandle.sendMessage(mHandle
						.obtainMessage(1058));

			}

		} else {
			Toast.makeText(activity,
					getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 处理网络请求返回的json的数据
	 */
	private void getJsonData(JSONObject jsonObject) {

		try {
			JSONArray array = jsonObject.getJSONArray("data");
			if (list_advertist != null && list_advertist.size() > 0) {
				list_advertist.clear();
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject object;
				object = array.getJSONObject(i);
				HomeAdvertist homeAdvertist = new HomeAdvertist();
				homeAdvertist.setAdName(object.getString("adName"));
				homeAdvertist.setBak(object.getString("bak"));
				// The numeric ids are kept as strings in the bean.
				homeAdvertist.setCityId(String.valueOf(object.getInt("cityId")));
				homeAdvertist.setContent(object.getString("content"));

				// createDate may be JSON null; a single space then stands for "no date", as it
				// does for the other placeholder fields.
				if (!object.isNull("createDate")) {
					String createdate = Utils
							.getDateTimeByMillisecond(object.getJSONObject(
									"createDate").getLong("time"));
					homeAdvertist.setCreateDate(createdate);
				} else {
					homeAdvertist.setCreateDate(" ");
				}

				homeAdvertist.setFlag(String.valueOf(object.getInt("flag")));
				homeAdvertist.setHttpURL(object.getString("httpURL"));
				homeAdvertist.setId(String.valueOf(object.getInt("id")));
				homeAdvertist.setPictureName(object.getString("pictureName"));
				homeAdvertist.setProvinceId(String.valueOf(object
						.getInt("provinceId")));
				list_advertist.add(homeAdvertist);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 设置radiobabn
	private void setAdvertistRadioGroup(final int number) {

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.RIGHT;
		layoutParams.rightMargin = 10;
		// 删除原组件
		if (radioGroup.getChildCount() > 0) {
			radioGroup.removeAllViews();
		}
		// 布局控件
		for (int i = 0; i < number; i++) {
			RadioButton homeGalleryRadioButton = new RadioButton(activity);

			// The id equals the slide position, which is what radioGroup.check(position % number)
			// relies on.
			homeGalleryRadioButton.setId(i);
			homeGalleryRadioButton
					.setButtonDrawable(R.drawable.home_advertist_radiogroup_selector);
			// The dots only show the position; taps on them are ignored.
			homeGalleryRadioButton.setClickable(false);
			homeGalleryRadioButton.setPadding(10, 2, 10, 2);
			homeGalleryRadioButton.setLayoutParams(layoutParams);
			radioGroup.addView(homeGalleryRadioButton);
		}

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The gallery position can exceed the number of slides, so it is folded back onto
				// the dots: with 3 slides, position 7 checks dot 1.
				radioGroup.check(position % number);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	public void getReallyOrder() {

		// A user who is not logged in gets no order request, and the order area keeps its current
		// state.
		if (UserInformSP.getIntance() != null) {
			boolean isLogin = UserInformSP.getIntance()
					.getIsLogin();
			if (!isLogin) {
				return;
			}
		}
		final boolean isConnected = TANetWorkUtil
				.isNetworkAvailable(activity);
		if (isConnected) {
			String m_token = UserInformSP.getIntance()
					.getUserToken();
			// A token that is empty or a single space counts as missing; 1045 then shows the "no
			// current order" layout.
			if (TextUtils.isEmpty(m_token) || m_token.equals(" ")) {
				Log.i(TAG, "token为空");
				mHandle.sendMessage(mHandle
						.obtainMessage(1045));
				return;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", m_token);
			manageTask.startPostTask(
					"yidaojia-app/user/order/select", map,
					new ILizardReqListener() {
						@Override
						public void onComplete(LizardResponse response,
								Exception exception) {
							if (response.isValid()) {
								if (response.isOKCode()) {
									mHandle.sendMessage(mHandle
											.obtainMessage(
													1017,
													response.getmObjCon()));
								} else {
									mHandle.sendMessage(mHandle
											.obtainMessage(
													1018,
													response.getInfo()));
								}

							}
						}
					}, false,false);
		}
	}

	public void getOrderJsonData(JSONObject jsonObject) {
		// A null "order" means the server has no current order, so the bottom entry is shown
		// instead.
		if (!jsonObject.isNull("order")) {
			try {
				JSONObject m_json = jsonObject.getJSONObject("order");
				serviceBean = new OrderServiceBean();

				// appointTime may be JSON null; a single space is stored then.
				if (!m_json.isNull("appointTime")) {
					String appoint = Utils.getDateTimeByMillisecond(m_json
							.getJSONObject("appointTime").getLong("time"));
					serviceBean.setAppointTime(appoint);
				} else {
					serviceBean.setAppointTime(" ");
				}

				serviceBean.setOrderId(m_json.getInt("orderId"));
				serviceBean.setOrderCode(m_json.getString("orderCode"));
				serviceBean.setDetailAddress(m_json.getString("detailAddress"));
				serviceBean.setOrderType(m_json.getInt("orderType"));
				serviceBean.setOrderStatus(m_json.getInt("orderStatus"));
				serviceBean.setSeriesName(m_json.getString("seriesName"));
				serviceBean.setServiceNames(m_json.getString("serviceNames"));
				serviceBean.setCarLicense(m_json.getString("carLicense"));
				serviceBean.setSmallPic(m_json.getString("smallPic"));
				serviceBean.setWashPic(m_json.getString("washPic"));
				serviceBean.setRewardPic(m_json.getString("rewardPic"));
				serviceBean.setAttachmentFlag(m_json.getInt("attachmentFlag"));
				serviceBean.setTipMoney(m_json.getDouble("tipMoney"));
				

				 // An orderId of 0 is read as "no booked order" and shows the bottom entry instead
				 // of the details.
				 if (serviceBean != null &&
				 serviceBean.getOrderId().intValue() != 0) {
					 order_address.setText(serviceBean.getDetailAddress() + "");
					 order_carname.setText(serviceBean.getSeriesName() + "");
					 order_cartype.setText(serviceBean.getCarLicense() + "");
					 // appointTime is expected as "date time" split by one space: element 0 fills
					 // the day field and element 1, below, the time field.
					 order_day.setText(serviceBean.getAppointTime().split(" ", -1)[0] +
					 "");
					 order_id.setText(serviceBean.getOrderCode() + "");
					 
					// 第一个是imageview，第二个是网络获取到的url地址
					 getImageData(homeorder_type_iv, serviceBean.getSmallPic());
					 try {
						 
						 // The reward picture is shown only when a tip greater than zero was
						 // given.
						 if(serviceBean.getTipMoney()>0.0){
							 homeorder_tips_iv.setVisibility(View.VISIBLE);
							 getImageData(homeorder_tips_iv, serviceBean.getRewardPic());
						 }else
						 {
							 homeorder_tips_iv.setVisibility(View.GONE);
						 }
						
						 // The extra wash picture is shown only when attachmentFlag is exactly 1.
						 if(serviceBean.getAttachmentFlag().intValue()==1){
							 homeorder_neiwash_iv.setVisibility(View.VISIBLE);
							 getImageData(homeorder_neiwash_iv, serviceBean.getWashPic());
						 }else
						 {
							 homeorder_neiwash_iv.setVisibility(View.GONE);
						 }
					 } catch (Exception e) {
					 }
					 
					 
					 order_state.setText(Utils.getOrderStatus(serviceBean
					 .getOrderStatus().intValue()) + "");
					 order_time.setText(serviceBean.getAppointTime().split(" ", -1)[1] +
					 "");
					home_myorder_reality.setVisibility(View.VISIBLE);
					home_my_order_bottom.setVisibility(View.GONE);
				 }else {
					 // 当服务器判断没有预定订单时返回的
					 home_myorder_reality.setVisibility(View.GONE);
					 home_my_order_bottom.setVisibility(View.VISIBLE);
				 }

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			home_myorder_reality.setVisibility(View.GONE);
			home_my_order_bottom.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a return from the order detail screen with result code 1 triggers a new order
		// request.
		if (requestCode == HOMECODE && resultCode == 1) {
			getReallyOrder();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.activity.unbindService(mConnection);
		timer.cancel();
		mHandle.removeMessages(1061);
	}

	public void reFlashData() {
		getReallyOrder();
	}

	/**
	 * 设定homeGallery默认数据
	 */

	public void setHomeGalleryAdvertist() {
		// The default slide uses a single space for name and URL, which the item click listener
		// treats as empty, so tapping it opens nothing.
		HomeAdvertist advertist = new HomeAdvertist();
		advertist.setPictureName(" ");
		advertist.setHttpURL(" ");
		list_advertist.add(advertist);
		galleryadapter = new HomeGalleryAdapter(getActivity(), gallery,
				list_advertist);
		gallery.setSize(list_advertist.size());
		gallery.setAdapter(galleryadapter);
		setAdvertistRadioGroup(list_advertist.size());
		radioGroup.check(0);
	}
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				getReallyOrder();
				break;

			case 2:
				if (msg.arg1 <= 0) {
					notication_iv.setVisibility(View.GONE);
				} else {
					notication_iv.setVisibility(View.VISIBLE);
				}

				break;

			default:
				break;
			}
		}

	};
	
	/**
	 * The service calls this on a binder thread, so it only posts message 1 and the order request
	 * starts from mHandler.
	 */
	private forActivity mCallback = new forActivity.Stub() {

		@Override
		public void performAction() throws RemoteException {
			if (null != UserInformSP.getIntance()){
				mHandler.sendEmptyMessage(1);	
			}
		}
	};
	
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			try {
				// mService is static, so every instance of this fragment shares the latest
				// connection; it is set to null when the service disconnects.
				mService = forService.Stub.asInterface(service);
				// Registering the callback is what lets the service ask this fragment to reload
				// the current order.
				mService.registerCall(mCallback);
			} catch (RemoteException e) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};
	
	// 加载订单相关图片，url为空时显示默认图片

	private void getImageData(ImageView iv, String url) {

		// An empty url loads the default drawable instead of a network image, at the same size.
		if (!TextUtils.isEmpty(url)) {
			// The server returns a relative picture name, which is appended to the image host.
			String s = "http://images.washservice.example/" + url;
			Picasso.with(m_context)
					.load(s)
					.resize(m_context
							.getResources()
							.getDimensionPixelSize(R.dimen.lizard_ordertype_iv),
							m_context
									.getResources()
									.getDimensionPixelSize(
											R.dimen.lizard_ordertype_iv))
					.placeholder(R.drawable.user_head_picture)
					.error(R.drawable.user_head_picture).into(iv);
		} else {
			Picasso.with(m_context)
					.load(R.drawable.user_head_picture)
					.resize(m_context
							.getResources()
							.getDimensionPixelSize(R.dimen.lizard_ordertype_iv),
							m_context
									.getResources()
									.getDimensionPixelSize(
											R.dimen.lizard_ordertype_iv))
					.into(iv);

		}

	}

	/**
	 * The URL and title are read from the item view's text fields rather than from the list, so
	 * they always match what the slide shows.
	 */
	private class MySetOnitemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView url_tv = (TextView) view
					.findViewById(R.id.home_gallery_httpurl);
			String mHttpurl = url_tv.getText().toString();
			TextView name_tv = (TextView) view
					.findViewById(R.id.home_gallery_textview);
			String mTitleName = name_tv.getText().toString();
			Intent intent = new Intent(activity, ExplainActivity.class);
			intent.putExtra("MPARENT", "HOMEFRAGMENT");
			// A single space counts as empty here, in line with the placeholders set in
			// setHomeGalleryAdvertist and getJsonData.
			if (!TextUtils.isEmpty(mTitleName) && !mTitleName.equals(" ")) {
				intent.putExtra("HOMETITLE", mTitleName);
				if (!TextUtils.isEmpty(mHttpurl) && !mHttpurl.equals(" ")) {
					intent.putExtra("MURL", mHttpurl);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * The adverts are requested again only while none have loaded yet.
	 */
	public void reflashGallery() {
		if (!isFlashAdvertist) {
			getHomeAdvertist();
		}
	}

}
