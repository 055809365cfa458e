/*
 * Shows the user's service orders as a paged list with pull-to-refresh and pull-to-load-more, and
 * fetches each page from the server on a background thread. The request listener never touches
 * views. It sends numbered messages to a Handler, which parses the JSON into OrderServiceBean
 * items and updates the list, the empty-state text and the refresh label on the main thread. The
 * isRefresh and isOnLoad flags are set just before a request and decide whether the response
 * replaces or extends normalItems; onLoad, called from the handler, stops the list animations and
 * clears both. Pull-to-refresh fetches only when five seconds have passed since an update time
 * kept in SharedPreferences, while the page number counts up on load-more and returns to 1 on
 * refresh. Tapping a row opens the order detail screen, and a result code of 1 from it, or a new
 * status filter through searchOrder, reloads from the first page.
 */
package com.belretra.lizard.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.OrderActivity;
import com.belretra.lizard.activity.OrderDetailActivity;
import com.belretra.lizard.activity.adapter.OrderServiceAdapter;
import com.belretra.lizard.activity.bean.OrderServiceBean;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.XListView;
import com.belretra.lizard.view.XListView.IXListViewListener;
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
 * Acts as the list's item-click listener, as the XListView refresh/load-more listener, and as a
 * Runnable that setData posts to the handler to re-attach the adapter and listener on the main
 * thread.
 */
@SuppressLint("SimpleDateFormat")
public class OrderServiceFragment extends Fragment implements
        OnItemClickListener, Runnable, IXListViewListener {

    /*************************************下拉刷新*******************************************/
    /*初始化控件*/
    private XListView x_listview; // 上下拉
    /**
     * Used both as the SharedPreferences file name and as the prefix of the key that stores the
     * last update time (this name plus TAG).
     */
    private static final String PREFERENCES_FILE_NAME = "update_times";
    private OrderServiceAdapter m_adapter;
    /**
     * Run on a new thread by onRefresh. Passing null to refreshNews selects its direct path, which
     * also resets the refresh label and requests a list update.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            refreshNews(null);
        }
    };
    /**
     * Built anew in each onCreate. Because the field is static, all instances of this fragment
     * post to the handler created by the most recent onCreate.
     */
    private static Handler m_handler = null;
    /**
     * The same list object is handed to the adapter in onActivityCreated. It is cleared and
     * refilled on refresh and appended to on load-more.
     */
    private List<OrderServiceBean> normalItems;
    private static final String TAG = OrderServiceFragment.class.getName();
    /**
     * Request code for OrderDetailActivity; onActivityResult reacts only to this code.
     */
    private static final int orderservice_code = 0;
    private LizardReqManageTask m_manager_task;
    private String m_token;

    private static final String LIMIT = "0,9";
    /**
     * Threshold on the total number of loaded items: loadMoreData keeps load-more enabled only
     * while the list holds at least this many.
     */
    private static final int LIMIT_SIZE = 10;

    private ProgressDialog m_progressDialog;
    /**
     * Time in milliseconds of the last fetch that passed the five-second gate. A value of 0 makes
     * checkTimeIsOver return true.
     */
    private long mUpdateDateTime;
    private SharedPreferences mPreferences;

    private OrderActivity mActivity;

    /* 当前list没数据的时候显示 */
    private TextView no_data_tv;

    private View view;

    public ProgressBar progressBar; // 加载

    private Context m_context;
    /* 是否刷新 true 是， false 否 */
    private Boolean isRefresh = false;
    /* 是否正在加载更多 true 是 */
    private boolean isOnLoad = false;
    /* 是否有更多数据 true 有 ，false 没有,默认开始第一次需要加载数据 */
    private boolean mCanLoadMore = true;

    private boolean isfirst = false;
    /**
     * Total order count reported by the server in the last response. onLoadMore compares the
     * adapter's row count against it to decide whether another page exists.
     */
    private int allCount;

    /**
     * One-based page number sent as pageNumber. onRefresh sets it to 1, onLoadMore increments it,
     * and a failed load-more steps it back.
     */
    private int offset = 1;
    /**
     * Page size sent as pageSize with every request.
     */
    private int PAGE_NUM = 10;
    /**
     * Order status filter sent as orderStatus. It stays -1 until searchOrder sets another value.
     */
    private int type = -1;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_context = getActivity();
        mPreferences = m_context.getSharedPreferences(PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE);
        // Main-thread dispatcher for every result of a background request. Each case is a message
        // code sent from this class, and a code with no case does nothing beyond closing the
        // dialog.
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message, whatever its code, closes the loading dialog first.
                dismissProgressDialog();
                switch (msg.what) {
                    case 100:
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        anyleOrderData(jsonObject);
                        break;
                    case 101:
                        // Expects the server's info to be a numeric string. A 1 or a 2 shows its
                        // own toast, any other number shows nothing, and the pull animations are
                        // stopped either way.
                        switch (Integer.parseInt((String) msg.obj)) {
                            case 1:
                                Toast.makeText(m_context, "参数错误", Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                Toast.makeText(m_context, "系统内部错误", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        onLoad();

                        break;

                    // Refresh finished: onLoad stops the animations and sets a full date label,
                    // and setData shows the new list or the empty view. updateTextTime then
                    // overwrites the label with the shorter month-day format.
                    case 1053:
                        onLoad();
                        setData();
                        updateTextTime();
                        break;

                    // Load-more finished: the items were already appended to normalItems, so
                    // loadMoreData only pushes them to the adapter and decides whether further
                    // pages stay enabled.
                    case 1052:
                        onLoad();
                        loadMoreData();
                        break;

                    // Ends the animations without touching data. Sent on an invalid response and
                    // when a refresh is skipped inside the five-second window.
                    case 1051:
                        onLoad();
                        break;
                    case 106:
                        // 网络不可用
                        Toast.makeText(
                                m_context,
                                m_context
                                        .getResources()
                                        .getString(R.string.http_net_error),
                                Toast.LENGTH_SHORT).show();
                        break;
                    // Reached through reflush2UpdateTextTime, so the label is changed on the main
                    // thread even when the request comes from a worker thread.
                    case 1055:
                        updateTextTime();
                        break;
                }
            }

        };
        // Must run after the handler exists, since initData posts message 1055 through it.
        initData();
    }

    /**
     * Sets up the request task and the empty item list before any view exists. isRefresh starts
     * true so that the first response, requested from onActivityCreated, replaces the list and
     * takes the 1053 path.
     */
    private void initData() {
        mActivity = (OrderActivity) getActivity();
        m_manager_task = new LizardReqManageTask(m_context);
        normalItems = new ArrayList<OrderServiceBean>();
        isRefresh = true;
        mUpdateDateTime = getUpdateDateTime();
        reflush2UpdateTextTime();
    }

    /**
     * Called on the main thread for message 100. It reads the total count, builds one bean per
     * element of list, and hands off to message 1052 or 1053. If list is null or absent, or
     * neither flag is set, the items stay unchanged and no follow-up message is sent.
     */
    protected void anyleOrderData(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // A missing count throws JSONException, which skips the whole response.
                allCount = jsonObject.getInt("count");
                Log.i(TAG, "总共条数" + allCount);
                if (!jsonObject.isNull("list")) {
                    JSONArray jsonObjs = jsonObject.getJSONArray("list");
                    // isOnLoad is checked first, so when both flags are set the page is appended
                    // rather than replacing the list.
                    if (isOnLoad) {
                        for (int i = 0; i < jsonObjs.length(); i++) {
                            OrderServiceBean serviceBean = initListsData(
                                    jsonObjs, i);
                            normalItems.add(serviceBean);
                        }
                        // Removing a pending copy first keeps at most one 1052 in the queue, so
                        // the adapter is not updated twice for one page.
                        m_handler.removeMessages(1052);
                        m_handler.sendEmptyMessage(1052);
                        return;
                    } else if (isRefresh) {
                        if (normalItems != null && normalItems.size() > 0) {
                            normalItems.clear();
                        }
                        for (int i = 0; i < jsonObjs.length(); i++) {
                            OrderServiceBean serviceBean = initListsData(jsonObjs, i);
                            normalItems.add(serviceBean);
                        }
                        m_handler.removeMessages(1053);
                        m_handler.sendEmptyMessage(1053);
                        return;
                    }
                }
            } catch (JSONException e) {
                // An element that fails to parse stops the loop midway. Beans added before it stay
                // in normalItems, but no follow-up message is sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps one element of the JSON array to an OrderServiceBean. Timestamp fields arrive as
     * objects whose time value is in milliseconds and are formatted with
     * Utils.getDateTimeByMillisecond. Every other field must be present; a missing one throws
     * JSONException out to anyleOrderData.
     */
    public OrderServiceBean initListsData(JSONArray jsonObjs, int i) throws JSONException{
        JSONObject object = jsonObjs.getJSONObject(i);
        OrderServiceBean serviceBean = new OrderServiceBean();

        // isNull is true both when the key is absent and when it holds JSON null. Either case
        // stores a single space, so date fields never hold null.
        if (!object.isNull("acceptOrderTime")) {
            JSONObject acceptobj = object.getJSONObject("acceptOrderTime");
            String acceptorder = Utils.getDateTimeByMillisecond(acceptobj
                    .getLong("time"));
            serviceBean.setAcceptOrderTime(acceptorder);
        } else {
            serviceBean.setAcceptOrderTime(" ");
        }

        if (!object.isNull("appointTime")) {
            JSONObject appointobj = object.getJSONObject("appointTime");
            String appointorder = Utils.getDateTimeByMillisecond(appointobj
                    .getLong("time"));
            serviceBean.setAppointTime(appointorder);
        } else {
            serviceBean.setAppointTime(" ");
        }

        // org.json coerces numbers sent as strings, so such values still read here. A value that
        // cannot be read as a number throws JSONException.
        serviceBean.setAssessLevel(object.getInt("assessLevel"));
        serviceBean.setAnonymous(object.getString("anonymous") + "");
        serviceBean.setAttachmentFlag(object.getInt("attachmentFlag"));
        serviceBean.setCarId(object.getInt("carId"));
        serviceBean.setContent(object.getString("content"));
        if (!object.isNull("createDate")) {
            JSONObject createobj = object.getJSONObject("createDate");
            String createorder = Utils.getDateTimeByMillisecond(createobj
                    .getLong("time"));
            serviceBean.setCreateDate(createorder);
        } else {
            serviceBean.setCreateDate(" ");
        }
        serviceBean.setDetailAddress(object.getString("detailAddress"));
        serviceBean.setDeviceType(object.getInt("deviceType"));
        serviceBean.setDiscount(object.getString("discount"));
        serviceBean.setDiscountCard(object.getInt("discountCard"));
        serviceBean.setDiscountPrice(object.getDouble("discountPrice"));
        serviceBean.setOrderId(object.getInt("orderId"));
        serviceBean.setOrderCode(object.getString("orderCode"));
        serviceBean.setDiscount(object.getString("discount"));
        serviceBean.setOrderItem(object.getString("orderItem"));
        serviceBean.setPrice(object.getDouble("price"));
        serviceBean.setOrderType(object.getInt("orderType"));
        serviceBean.setOffPrice(object.getDouble("offPrice"));
        serviceBean.setPayType(object.getInt("payType"));
        serviceBean.setUid(object.getInt("uid"));
        serviceBean.setUserCarId(object.getInt("userCarId"));
        serviceBean.setNetnodeId(object.getInt("netnodeId"));
        serviceBean.setOrderStatus(object.getInt("orderStatus"));
        serviceBean.setEmployeeId(object.getInt("employeeId"));
        serviceBean.setEndPic(object.getString("endPic"));
        serviceBean.setEndComment(object.getString("endComment"));

        if (!object.isNull("endOrderTime")) {
            JSONObject endobj = object.getJSONObject("endOrderTime");
            String endorder = Utils.getDateTimeByMillisecond(endobj
                    .getLong("time"));
            serviceBean.setEndOrderTime(endorder);
        } else {
            serviceBean.setEndOrderTime(" ");
        }

        serviceBean.setScore(object.getInt("score"));
        serviceBean.setRedPacketId(object.getInt("redPacketId"));
        serviceBean.setNumberCard(object.getInt("numberCard"));
        serviceBean.setDiscountCard(object.getInt("discountCard"));
        serviceBean.setLinkmanPhone(object.getString("linkmanPhone"));
        serviceBean.setMessage(object.getString("message"));
        serviceBean.setFloatTimeFlag(object.getInt("floatTimeFlag"));
        serviceBean.setAttachmentFlag(object.getInt("attachmentFlag"));
        serviceBean.setEmployeeCode1(object.getString("employeeCode1"));
        serviceBean.setEmployeeCode2(object.getString("employeeCode2"));
        serviceBean.setEmployeeCode3(object.getString("employeeCode3"));
        serviceBean.setTipMoney(object.getDouble("tipMoney"));

        if (!object.isNull("statusTime1")) {
            JSONObject Time1obj = object.getJSONObject("statusTime1");
            String Time1order = Utils.getDateTimeByMillisecond(Time1obj
                    .getLong("time"));
            serviceBean.setStatusTime1(Time1order);
        } else {
            serviceBean.setStatusTime1(" ");
        }

        if (!object.isNull("statusTime2")) {
            JSONObject Time2obj = object.getJSONObject("statusTime2");
            String Time2order = Utils.getDateTimeByMillisecond(Time2obj
                    .getLong("time"));
            serviceBean.setStatusTime2(Time2order);
        } else {
            serviceBean.setStatusTime2(" ");
        }

        if (!object.isNull("statusTime3")) {
            JSONObject Time3obj = object.getJSONObject("statusTime3");
            String Time3order = Utils.getDateTimeByMillisecond(Time3obj
                    .getLong("time"));
            serviceBean.setStatusTime3(Time3order);
        } else {
            serviceBean.setStatusTime3(" ");
        }

        if (!object.isNull("statusTime4")) {
            JSONObject Time4obj = object.getJSONObject("statusTime4");
            String Time4order = Utils.getDateTimeByMillisecond(Time4obj
                    .getLong("time"));
            serviceBean.setStatusTime4(Time4order);
        } else {
            serviceBean.setStatusTime4(" ");
        }

        if (!object.isNull("statusTime5")) {
            JSONObject Time5obj = object.getJSONObject("statusTime5");
            String Time5order = Utils.getDateTimeByMillisecond(Time5obj
                    .getLong("time"));
            serviceBean.setStatusTime5(Time5order);
        } else {
            serviceBean.setStatusTime5(" ");
        }

        if (!object.isNull("statusTime6")) {
            JSONObject Time6obj = object.getJSONObject("statusTime6");
            String Time6order = Utils.getDateTimeByMillisecond(Time6obj
                    .getLong("time"));
            serviceBean.setStatusTime6(Time6order);
        } else {
            serviceBean.setStatusTime6(" ");
        }

        if (!object.isNull("statusTime7")) {
            JSONObject Time7obj = object.getJSONObject("statusTime7");
            String Time7order = Utils.getDateTimeByMillisecond(Time7obj
                    .getLong("time"));
            serviceBean.setStatusTime7(Time7order);
        } else {
            serviceBean.setStatusTime7(" ");
        }

        serviceBean.setStartCarFrontImg(object.getString("startCarFrontImg"));
        serviceBean.setStartCarSideImg(object.getString("startCarSideImg"));
        serviceBean.setStartCarTyreImg(object.getString("startCarTyreImg"));
        serviceBean.setStartCarLicenseImg(object
                .getString("startCarLicenseImg"));
        serviceBean.setEndCarFrontImg(object.getString("endCarFrontImg"));
        serviceBean.setEndCarLicenseImg(object.getString("endCarLicenseImg"));
        serviceBean.setEndCarSideImg(object.getString("endCarSideImg"));
        serviceBean.setEndCarTyreImg(object.getString("endCarTyreImg"));
        serviceBean.setSeriesName(object.getString("seriesName"));
        serviceBean.setServiceNames(object.getString("serviceNames"));
        serviceBean.setCarLicense(object.getString("carLicense"));
        serviceBean.setCarPhone(object.getString("carPhone"));
        serviceBean.setNetNodeAddress(object.getString("netNodeAddr"));
        serviceBean.setSmallPic(object.getString("smallPic"));
        serviceBean.setWashPic(object.getString("washPic"));
        serviceBean.setRewardPic(object.getString("rewardPic"));

        return serviceBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so the list and its adapter survive
        // the fragment's view being recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.order_fragment_service, null);
            x_listview = (XListView) view
                    .findViewById(R.id.order_service_fragment_listview);

            no_data_tv = (TextView) view.findViewById(R.id.order_no_date);

        }
        // A view can have only one parent. Detaching the cached view from its previous container
        // avoids an IllegalStateException when the framework adds it to the new one.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter receives normalItems itself along with the XListView. m_adapter stays null
        // until here, which onLoadMore checks for.
        m_adapter = new OrderServiceAdapter(getActivity(), normalItems,x_listview);
        x_listview.setAdapter(m_adapter);
        x_listview.setOnItemClickListener(this);
        x_listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        showProgressDialog("正在加载数据...");

        // The request is started off the main thread, and its result reaches the UI only through
        // m_handler messages.
        new Thread() {
            @Override
            public void run() {
                getOrderServiceData();
            }
        }.start();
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
     * item 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long item) {

        mActivity.isCheckPoPuWindow();

        TextView ordercode_tv = (TextView) view
                .findViewById(R.id.order_service_fragment_id);
        // The row's bean is read from the tag of its order-id TextView, so this relies on that tag
        // having been set when the row was bound.
        OrderServiceBean bean = (OrderServiceBean) ordercode_tv.getTag();
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("ORDERBEAN", bean);
        intent.putExtra("MPARENT", "ORDERSERVICE");
        // Started for a result under orderservice_code, so onActivityResult can reload the list
        // when the detail screen returns 1.
        startActivityForResult(intent, orderservice_code);
    }

    /**
     * Builds the POST parameters from the current filter and page fields and starts the request.
     * It runs on worker threads, and its outcome arrives as message 100, 101, 106 or 1051.
     */
    public void getOrderServiceData() {
        String m_token = UserInformSP.getIntance().getUserToken();
        // A null token, or one equal to a single space, is treated as absent. The method then
        // returns without contacting the server or sending any message.
        if (m_token == null || m_token.equals(" ")) {
            Log.i(TAG, "m_token=:" + m_token);
            return;
        }
        // Without a connection, message 106 shows the network-error toast and no request is made.
        if (!TANetWorkUtil.isNetworkConnected(m_context)) {
            dismissProgressDialog();
            m_handler.sendMessage(m_handler.obtainMessage(106));
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", m_token);
            // For example, a first load with no filter sends orderStatus -1, pageNumber 1 and
            // pageSize 10. The third load-more in a row sends pageNumber 4.
            map.put("orderStatus", String.valueOf(type));
            map.put("pageNumber", Integer.toString(offset));
            map.put("pageSize", Integer.toString(PAGE_NUM));
            m_manager_task.startPostTask("yidaojia-app/user/order/getAllOrder", map,
                    new ILizardReqListener() {
                        @Override
                        public void onComplete(LizardResponse response,
                                               Exception e) {

                            // An invalid response steps the load-more page back and sends 1051,
                            // which closes the dialog and ends the pull animation.
                            if (response.isValid()) {
                                // A valid, OK response sends its JSON body as message 100. A valid
                                // but not OK response sends the server's info string as message
                                // 101, which picks the toast.
                                if (response.isOKCode()) {
                                    m_handler.sendMessage(m_handler
                                            .obtainMessage(100, response
                                                    .getmObjCon()));
                                } else {
                                    m_handler.sendMessage(m_handler
                                            .obtainMessage(101,
                                                    response.getInfo()));
                                }
                            } else {
                                if (isOnLoad && offset > 1) {
                                    offset--;
                                }
                                m_handler.sendEmptyMessage(1051);
                            }
                        }
                    }, false, false);
        }

    }

    /************************************* 下拉刷新 *******************************************/

    @Override
    public void run() {
        // Runs on the main thread when setData posts it. This is the only place the
        // refresh/load-more listener is registered, so pulls reach onRefresh and onLoadMore only
        // after a non-empty list has been shown once.
        x_listview.setPullLoadEnable(mCanLoadMore);
        x_listview.setXListViewListener(this);

        x_listview.setAdapter(m_adapter);
    }

    /**
     * Runs on a worker thread from mRunnable. Inside the five-second window it only schedules
     * message 1053 after 500 ms, which redisplays the current items. Outside the window it fetches
     * the current page and stores the current time as the new update time.
     */
    public void refreshNews(List<OrderServiceBean> items) {
        boolean isTimeOver2Update = checkTimeIsOver();
        if (!isTimeOver2Update) {
            // items is null when called from mRunnable. A non-null but empty list skips the
            // delayed message.
            if (items == null || items.size() != 0) {
                m_handler.removeMessages(1053);
                m_handler.sendEmptyMessageDelayed(1053, 500);
            }
        } else {
            // Null items marks a direct refresh, which also posts 1055 and 1054 before the request
            // so the label and list updates happen on the main thread.
            if (items == null) {// 非延时时重置textTime
                reflush2UpdateTextTime();
                reflush2UpdateListView();
            }
            getOrderServiceData();
            // The time is stored once getOrderServiceData returns, whatever the outcome of the
            // request.
            setUpdateDateTime(System.currentTimeMillis());
        }
    }

    /* 检测时间是否到期 */
    private boolean checkTimeIsOver() {
        // For example, with the last update at 1000 ms, a check at 5999 returns false and one at
        // 6000 returns true. After reflash sets the time to 0, every check returns true.
        long diffUpdateTime = 5000;

        return System.currentTimeMillis() - mUpdateDateTime >= diffUpdateTime;
    }

    private long getUpdateDateTime() {
        // Defaults to 0 when nothing has been stored, so the first refresh is never held back.
        return mPreferences.getLong(PREFERENCES_FILE_NAME + TAG, 0);
    }

    private void reflush2UpdateTextTime() {
        m_handler.removeMessages(1055);
        m_handler.sendEmptyMessage(1055);
    }// 将 在run或延时中要改变值的判断处理放到主线程中

    private void setUpdateDateTime(long nowTime) {
        // The in-memory time changes only when commit reports success, which keeps it in line with
        // the stored value. commit writes synchronously on the calling thread.
        if (mPreferences.edit().putLong(PREFERENCES_FILE_NAME + TAG, nowTime)
                .commit()) {
            mUpdateDateTime = nowTime;
        }
    }

    /**
     * 发送更新listview的消息。
     */

    private static final int IM_UPDATE_LISTVIEW = 1054;

    /**
     * Removing any pending 1054 before sending keeps at most one such message queued.
     */
    private void reflush2UpdateListView() {
        m_handler.removeMessages(IM_UPDATE_LISTVIEW);
        m_handler.sendEmptyMessage(IM_UPDATE_LISTVIEW);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support library's private child fragment manager on detach. A support
            // library without that field (no nested fragments) has nothing to clear; if the field
            // cannot be accessed, the detach fails with a RuntimeException.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        setUserVisibleHint(true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs for message 1052 after a page was appended. size counts every loaded item, not just the
     * new page, and the whole list is passed to the adapter's addDate.
     */
    private void loadMoreData() {
        int size = normalItems == null ? 0 : normalItems.size();

         /*
        * 服务器返回的数据如果，大于LIMIT_SIZE,则继续加载更多 ,否则没有更多数据
        */

        if (size >= LIMIT_SIZE) {
            // For example, a list of 13 items keeps load-more enabled. A list of 7 shows the
            // no-more-data toast and disables it.
            mCanLoadMore = true;
        } else {
            Toast.makeText(m_context,
                    getResources().getString(R.string.order_nomore_data),
                    Toast.LENGTH_SHORT).show();
            mCanLoadMore = false;
        }
        // With an empty list, only the load-more animation is stopped and the adapter is left as
        // is.
        if (size != 0) {
            m_adapter.addDate(normalItems);
            x_listview.stopLoadMore();
            m_adapter.notifyDataSetChanged(x_listview, false);
            x_listview.setPullLoadEnable(mCanLoadMore);
        } else {
            x_listview.stopLoadMore();
        }

    }

    /**
     * Called for messages 101, 1051, 1052 and 1053. Clearing both flags means a later response is
     * ignored by anyleOrderData unless a new refresh or load-more sets a flag again.
     */
    private void onLoad() {

        x_listview.stopRefresh();
        x_listview.stopLoadMore();
        x_listview.setRefreshTime(getDateEN());
        /* 设置默认 */
        isRefresh = false;
        isOnLoad = false;
    }

    /**
     * Forces a reload from page 1. Zeroing mUpdateDateTime in memory only (the stored value stays)
     * makes the five-second check pass, so onRefresh then fetches.
     */
    public void reflash() {
        isRefresh = false;
        isOnLoad = false;
        mCanLoadMore = true;
        mUpdateDateTime = 0;
        onRefresh();
    }

    /**
     * Full date-and-time label used by onLoad; a new formatter is created on each call.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDateEN() {
        SimpleDateFormat format1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String date1 = format1.format(new Date(System.currentTimeMillis()));
        return date1;
    }

    /**
     * Runs for message 1053 after normalItems was replaced. An empty result shows the no-data text
     * in place of the list and turns off load-more. Otherwise the adapter gets the list, the list
     * becomes visible, and run is posted to re-enable pulling.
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
                if (normalItems.size() < LIMIT_SIZE) {
                    mCanLoadMore = true;
                }

            }
        }
    }

    /* 下拉刷新，上拉加载更多数据 */

    private void noMoreDateState() {
        // Called when the adapter already holds allCount rows. It stops the load-more animation
        // and disables it until a later refresh turns mCanLoadMore back on.
        isRefresh = false;
        mCanLoadMore = false;
        x_listview.stopLoadMore();
        x_listview.setPullLoadEnable(mCanLoadMore);
    }

    /**
     * Entry point for pull-to-refresh, also used by reflash. It always shows the dialog and resets
     * to page 1. A fetch starts only outside the five-second window; otherwise 1051 after 500 ms
     * just closes the dialog and the pull animation.
     */
    @Override
    public void onRefresh() {
        showProgressDialog("正在加载数据...");
        offset = 1;
        isRefresh = true;
        if (checkTimeIsOver()) {
            mCanLoadMore = true;
            new Thread(mRunnable).start();
        } else {
            // Dropping a queued 1051 first keeps repeated pulls from stacking several delayed
            // messages.
            m_handler.removeMessages(1051);
            m_handler.sendEmptyMessageDelayed(1051, 500);
        }

    }

    /**
     * Uses a shorter label than getDateEN, without the year.
     */
    private void updateTextTime() {
        x_listview.setRefreshTime(geTime());
    }

    public static String geTime() {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");
        String time = df.format(date);
        return time;
    }

    /**
     * Acts only once the adapter has rows. For example, with allCount 25 and 10 rows loaded,
     * offset goes from 1 to 2 and page 2 is fetched. Once 25 rows are loaded, noMoreDateState
     * disables further loading.
     */
    @Override
    public void onLoadMore() {
        if (m_adapter != null && m_adapter.getCount() > 0) {
            if (m_adapter.getCount() < allCount) {
                offset++;
                isOnLoad = true;
                isRefresh = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getOrderServiceData();
                    }
                }).start();
            } else {
                noMoreDateState();
            }
        }
    }

    /**
     * Handles only requests started with orderservice_code, and only result code 1 reloads the
     * list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case orderservice_code:
                if (resultCode == 1) {
                    reflash();
                }
        }

    }

    /**
     * Stores the status filter used by later requests and reloads from page 1.
     */
    public void searchOrder(int flog) {
        type = flog;
        reflash();
    }

    /**
     * A single dialog is created lazily and reused; each call only changes its message and shows
     * it.
     */
    private void showProgressDialog(String message) {
        if (m_progressDialog == null) {
            m_progressDialog = new ProgressDialog(m_context);
        }
        m_progressDialog.setMessage(message);
        m_progressDialog.show();
    }

    /**
     * Does nothing until showProgressDialog has created the dialog.
     */
    private void dismissProgressDialog() {
        if (m_progressDialog != null) {
            m_progressDialog.dismiss();
        }
    }

}
