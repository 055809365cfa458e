/*
 * Shows the signed-in user's saved service addresses in a list and lets the user add, edit, delete
 * or toggle the default flag of each one. Every server call is a POST through the request task,
 * carrying the stored user token, and is sent only when a token exists and the network is up. Each
 * request callback posts a coded message to the handler, which shows a toast, dismisses the
 * progress dialog and, after a change, reloads the list. Loaded JSON entries become address beans
 * that back a fresh adapter, and that adapter's per-item button clicks come back through one
 * callback. The isupdata flag, once set after a change, stops later reloads from showing or
 * dismissing the progress dialog.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.AllOrderAddressAdapter;
import com.belretra.lizard.activity.bean.CommonAddressBean;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllOrderAddressActivity extends LizardBaseActivity implements View.OnClickListener {

    private static final String TAG = AllOrderAddressActivity.class.getName();

    private Button top_left_btn;
    private TextView add_newaddress, nodata_tv;
    private ListView m_listview;

    private Context m_context;
    private LizardReqManageTask manager_task;
    /**
     * Backing list for the adapter, created in init and cleared and refilled in place on each
     * successful load, so the adapter and the click callback index into the same list.
     */
    private List<CommonAddressBean> m_lists;
    private AllOrderAddressAdapter adapter;
    /**
     * Address whose item button was last clicked; the click callback sets it and the 1040 handler
     * case reads it after the default-flag request returns.
     */
    private CommonAddressBean selector_bean;

    /**
     * Request code for the add screen; editing passes the literal 0, which equals this, so
     * onActivityResult handles both through one branch.
     */
    private static final int all_address_code = 0;

    /**
     * False until the first change; while false, a load shows the progress dialog and the success
     * case dismisses it. Nothing here sets it back to false, so every later reload runs without a
     * dialog.
     */
    private boolean isupdata = false;

    /**
     * Built with the activity, so the no-argument Handler binds to the looper of the thread
     * creating the activity; request callbacks post coded messages here rather than touching
     * views. Codes 100/101 are load success/failure, 1040/1041 the default flag, 1042/1043
     * deletion.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100:
                // 查询地址成功
                if (!isupdata) {
                    // Only the first, dialog-showing load dismisses here; reloads after a change
                    // never showed one.
                    dismissProgressDialog();
                }
                // The success payload is the response's JSON object, expected to hold the address
                // array under "data".
                JSONObject jsonObject = (JSONObject) msg.obj;
                analysisJsonObject(jsonObject);
                break;
            // Also reached when the default-flag request gets an invalid response, so that
            // request's dialog is dismissed here too; the payload is never read.
            case 101:
                // 查询地址失败
                dismissProgressDialog();
                Toast.makeText(m_context, getResources().getString(R.string.http_fail), Toast.LENGTH_SHORT)
                        .show();
                break;
            case 1040:
                // 设置默认地址成功
                dismissProgressDialog();
                // Payload is the flag string sent with the request: "1" asked to make the address
                // default, "0" to clear it.
                String netnadrid = (String) msg.obj;
                if (netnadrid.equals("1")) {
                    Toast.makeText(m_context, "设置默认成功", Toast.LENGTH_SHORT).show();
                    selector_bean.setCheckstate(false);
                } else {
                    Toast.makeText(m_context, "取消默认成功", Toast.LENGTH_SHORT).show();
                    selector_bean.setCheckstate(true);
                }
                // The reload that follows brings the list in line with the server; setting
                // isupdata first keeps that reload silent.
                isupdata = true;
                getUserAllOrderAddress();
                break;
            case 1041:
                // 设置默认地址失败
                dismissProgressDialog();
                String updatamsg = (String) msg.obj;
                // Payload is the server info string parsed as an integer; code 3 adds a
                // duplicate-content toast before the generic failure toast, which shows for every
                // code.
                switch (Integer.parseInt(updatamsg)) {
                case 3:
                    Toast.makeText(m_context, "亲!内容信息重复", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
                }
                Toast.makeText(m_context, getResources().getString(R.string.userinform_normal_service_fail),
                        Toast.LENGTH_SHORT).show();
                Log.i(TAG, "updatamsg=:" + updatamsg);
                break;
            case 1042:
                // 删除地址成功
                Toast.makeText(m_context, getResources().getString(R.string.userinform_delete_service_success),
                        Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                // Silent reload so the deleted entry leaves the list.
                isupdata = true;
                getUserAllOrderAddress();
                break;
            case 1043:
                // 删除地址失败
                dismissProgressDialog();
                // When the response was not valid no payload is attached, so this is null and is
                // logged as "null".
                String deletermsg = (String) msg.obj;
                Log.i(TAG, "deletermsg" + deletermsg);
                Toast.makeText(m_context, getResources().getString(R.string.userinform_delete_service_fail),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void oncreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allorderaddress);
        LizardApplicaction.getInstance().addList(this);
    }

    @Override
    public void init() {
        // The activity serves as the context for toasts, the request task and adapters;
        // manager_task and m_lists built here must exist before initViewData starts the first
        // load.
        m_context = this;
        manager_task = new LizardReqManageTask(m_context);
        m_lists = new ArrayList<CommonAddressBean>();
    }

    @Override
    public void findViewById() {
        add_newaddress = (TextView) findViewById(R.id.allorderaddress_addmore_tv);
        m_listview = (ListView) findViewById(R.id.allorderaddress_listview);
        top_left_btn = (Button) findViewById(R.id.allorderaddress_top_left);
        nodata_tv = (TextView) findViewById(R.id.allorderaddress_nodata);
    }

    @Override
    public void viewListener() {
        top_left_btn.setOnClickListener(this);
        add_newaddress.setOnClickListener(this);
    }

    @Override
    public void initViewData() {
        // First load; isupdata is still false, so the progress dialog shows.
        getUserAllOrderAddress();
    }

    @Override
    public boolean onBackKeyDown() {
        finish();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.allorderaddress_top_left:
            finish();
            break;
        case R.id.allorderaddress_addmore_tv:
            Intent intent = new Intent(AllOrderAddressActivity.this, AddServiceAddressActivity.class);
            // Opens the add screen with no extras; when it returns, onActivityResult decides
            // whether to reload.
            startActivityForResult(intent, all_address_code);
            break;
        default:
            break;
        }
    }

    /**
     * 查询用户地址
     */
    private void getUserAllOrderAddress() {
        // Token checked first, then connectivity; either failure only shows a toast, so no request
        // is sent and no dialog appears.
        final String m_token = UserInformSP.getIntance().getUserToken();
        if (TextUtils.isEmpty(m_token)) {
            Toast.makeText(AllOrderAddressActivity.this, getResources().getString(R.string.token_error),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (!TANetWorkUtil.isNetworkConnected(m_context)) {
                Toast.makeText(m_context, getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (!isupdata) {
                    showProgressDialog();
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", m_token);
                // Asks for page 1 with size 100, so at most the first 100 addresses are fetched
                // and shown.
                map.put("page", "1");
                map.put("size", "100");
                manager_task.startPostTask("yidaojia-app/user/userAddr/findAllAddr", map,
                        new ILizardReqListener() {

                            @Override
                            public void onComplete(LizardResponse response, Exception error) {

                                // When the response is not valid the failure message is posted, so
                                // a dialog shown by the first load is dismissed.
                                if (response.isValid()) {
                                    if (response.isOKCode()) {
                                        // Success posts the response's JSON object; a non-OK code
                                        // posts the info text under 101, but the 101 case does not
                                        // read it.
                                        mHandler.sendMessage(mHandler.obtainMessage(
                                                100, response.getmObjCon()));
                                    } else {
                                        mHandler.sendMessage(mHandler.obtainMessage(101,
                                                response.getInfo()));
                                    }
                                } else {
                                    mHandler.sendMessage(mHandler.obtainMessage(101));
                                }
                            }
                        }, false, false);
            }
        }
    }

    /**
     * 解析
     * 
     * @param jsonObject
     */
    private void analysisJsonObject(JSONObject jsonObject) {
        try {
            JSONArray array = jsonObject.getJSONArray("data");
            // Cleared before refilling so repeated reloads do not duplicate entries in the shared
            // list.
            if (m_lists != null && m_lists.size() > 0) {
                m_lists.clear();
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                CommonAddressBean bean = new CommonAddressBean();
                // Only commonFlag 1 marks the default address; any other value leaves it
                // unchecked. Example: entries with flags 1 and 0 give the first item checked and
                // the second not.
                if (object.getInt("commonFlag") == 1) {
                    bean.setCheckstate(true);
                } else {
                    bean.setCheckstate(false);
                }
                // Numeric ids are read with getInt and turned into strings, since the beans and
                // later request maps hold strings; for example id 57 becomes "57".
                bean.setCommonaddress_id(String.valueOf(object.getInt("id")));
                bean.setCommonaddress_linkMan(object.getString("linkMan"));
                bean.setCommonaddress_linkPhone(object.getString("linkPhone"));
                bean.setCommonaddress_netnodeid(String.valueOf(object.getInt("netNodeId")));
                bean.setCommonaddress_shopaddress(object.getString("addr"));
                bean.setCommonaddress_shopname(object.getString("cellNameStr"));
                bean.setCommonaddress_userId(String.valueOf(object.getInt("userId")));
                // originalAddr is kept apart from the display address read from addr, and it is
                // what the update request sends back as addr.
                bean.setCommonaddress_originalAddr(object.getString("originalAddr"));
                m_lists.add(bean);
            }
            // When the server returns an empty array a new adapter over the cleared list is set,
            // and the empty-state text is shown.
            if (m_lists != null && m_lists.size() > 0) {
                nodata_tv.setVisibility(View.GONE);
                // A new adapter is built on each load over the same list and given the click
                // callback.
                adapter = new AllOrderAddressAdapter(m_context, m_lists, cleckLisense);
                m_listview.setAdapter(adapter);
            } else {
                nodata_tv.setVisibility(View.VISIBLE);
                adapter = new AllOrderAddressAdapter(m_context, m_lists, cleckLisense);
                m_listview.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("result==：" + resultCode);
        if (requestCode == all_address_code) {
            // Result codes 0 and 1 both reload; 0 is also Activity.RESULT_CANCELED, the default
            // when the opened screen is left with back, so returning without saving still reloads.
            // Any other code is ignored.
            if (resultCode == 0) {
                isupdata = true;
                getUserAllOrderAddress();
            } else if (resultCode == 1) {
                isupdata = true;
                getUserAllOrderAddress();
            }
        }
    };

    /**
     * 设置各个按钮的监听事件
     */
    private AllOrderAddressAdapter.setOnMoreCleckLisense cleckLisense = new AllOrderAddressAdapter.setOnMoreCleckLisense() {

        @Override
        public void callBack(View v, int position) {
            // Position indexes m_lists, which the adapter was built over; the chosen bean is
            // stored in the field so the 1040 handler case can reach it.
            selector_bean = m_lists.get(position);
            switch (v.getId()) {
            case R.id.allorderaddress_item_updata:
                Intent intent = new Intent(AllOrderAddressActivity.this, AddServiceAddressActivity.class);
                intent.putExtra("OLDADDRESS", selector_bean);
                // Edit passes the bean as the "OLDADDRESS" extra with request code 0, the same as
                // all_address_code, so its result takes the same reload path.
                startActivityForResult(intent, 0);
                break;
            case R.id.allorderaddress_item_delete:
                deleteAddress(String.valueOf(selector_bean.getCommonaddress_id()));
                break;
            case R.id.allorderaddress_item_normal:
                // The request carries the opposite of the current state: a default address sends
                // "0" to clear it, any other sends "1".
                if (selector_bean.isCheckstate()) {
                    settingAddressNormal("0", selector_bean);
                } else {
                    settingAddressNormal("1", selector_bean);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * 设置默认地址
     * 
     * @param flog
     * @param oldbean
     */
    private void settingAddressNormal(final String flog, final CommonAddressBean oldbean) {
        // Same token and network checks as the load; here the dialog is shown unconditionally
        // because each outcome reaches a handler case (1040, 1041 or 101) that dismisses it.
        final String m_token = UserInformSP.getIntance().getUserToken();
        if (TextUtils.isEmpty(m_token)) {
            Toast.makeText(AllOrderAddressActivity.this, getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
        } else {
            if (!TANetWorkUtil.isNetworkConnected(m_context)) {
                Toast.makeText(m_context, getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT)
                        .show();
            } else {
                showProgressDialog();
                Map<String, String> map = new HashMap<String, String>();
                // Besides the new flag, the request resends the bean's id, contact, phone,
                // original address and node id, all strings from the last load.
                map.put("token", m_token);
                map.put("commonFlag", flog);
                map.put("id", oldbean.getCommonaddress_id());
                map.put("linkMan", oldbean.getCommonaddress_linkMan());
                map.put("linkPhone", oldbean.getCommonaddress_linkPhone());
                map.put("addr", oldbean.getCommonaddress_originalAddr());
                map.put("netNodeId", oldbean.getCommonaddress_netnodeid());
                manager_task.startPostTask("yidaojia-app/user/userAddr/updateAddr", map,
                        new ILizardReqListener() {

                            @Override
                            public void onComplete(LizardResponse response, Exception error) {

                                if (response.isValid()) {
                                    if (response.isOKCode()) {
                                        mHandler.sendMessage(mHandler.obtainMessage(
                                                1040, flog));
                                    } else {
                                        mHandler.sendMessage(mHandler.obtainMessage(
                                                1041,
                                                response.getInfo()));
                                    }
                                } else {
                                    // An invalid response is posted as 101, the load-failure code,
                                    // so the user sees the generic request failure toast.
                                    mHandler.sendMessage(mHandler.obtainMessage(101));
                                }
                            }
                        }, false, false);
            }
        }
    }

    /**
     * 删除当前地址
     * 
     * @param address_id
     */
    private void deleteAddress(final String address_id) {
        // Sends only the token and the address id; success triggers a silent reload through 1042,
        // and every failure, valid response or not, goes to 1043.
        final String m_token = UserInformSP.getIntance().getUserToken();
        if (TextUtils.isEmpty(m_token)) {
            Toast.makeText(AllOrderAddressActivity.this, getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
        } else {
            if (!TANetWorkUtil.isNetworkConnected(m_context)) {
                Toast.makeText(m_context, getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT)
                        .show();
            } else {
                showProgressDialog();
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", m_token);
                map.put("id", address_id);
                manager_task.startPostTask("yidaojia-app/user/userAddr/delAddr", map,
                        new ILizardReqListener() {

                            @Override
                            public void onComplete(LizardResponse response, Exception error) {

                                if (response.isValid()) {
                                    if (response.isOKCode()) {
                                        mHandler.sendMessage(mHandler.obtainMessage(
                                                1042));
                                    } else {
                                        mHandler.sendMessage(mHandler.obtainMessage(
                                                1043,
                                                response.getInfo()));
                                    }
                                } else {
                                    mHandler.sendMessage(mHandler.obtainMessage(1043));
                                }
                            }
                        }, false, false);
            }
        }
    }
}
