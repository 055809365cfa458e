/*
 * Shows the user's red packets from the server and returns the one chosen to the calling order
 * screen. init reads the currently chosen packet ("REDPACKET") and the order total ("ALLMONEY")
 * from the intent, then starts a POST request. The callback posts to m_handle, which parses the
 * JSON into packetBeans, pre-checks the bean whose id matches the passed packet, and refreshes the
 * adapter. Checking delete_cb calls the adapter's deleteCheckRedPacket and redraws the list. The
 * confirm button returns the first checked bean, or an unchecked empty bean, with result code 2.
 */
package com.belretra.lizard.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.adapter.RedPacketAdapter;
import com.belretra.lizard.activity.bean.RedPacketBean;
import com.belretra.lizard.application.LizardApplicaction;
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

/**
 * 我的红包
 */
public class RedPacketActivity extends LizardBaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener {
    /**
     * Result code used with setResult when a packet choice is returned.
     */
    private static final int redpacketCode = 2;
    private CheckBox delete_cb;
    private Button redpacket_left_btn;
    private TextView user_redpacket,redPacket_empty;
    public RelativeLayout delete_rv;
    private ListView x_listview;
    private Intent intent;
    private RedPacketAdapter packetAdapter;
    private List<RedPacketBean> packetBeans;
    private LizardReqManageTask manage_task;
    /**
     * Packet already chosen by the caller, or null. Its id decides which parsed bean starts
     * checked.
     */
    private RedPacketBean packetBean;
    private static final String TAG = RedPacketActivity.class.getName();
    /**
     * Order total from the intent, 0 when absent; it is handed to the adapter.
     */
    private double allMoney = 0.0;

    @Override
    public void oncreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_redpacket);
        LizardApplicaction.getInstance().addList(this);
    }

    @Override
    public void init() {
        manage_task = new LizardReqManageTask(this);
        packetBeans = new ArrayList<RedPacketBean>();
        intent = getIntent();
        if(intent != null){
           packetBean = (RedPacketBean)intent.getSerializableExtra("REDPACKET");
           allMoney = intent.getDoubleExtra("ALLMONEY",0);
           Log.i(TAG,"所有费用"+allMoney);
        }
        // The request is asynchronous; its data reaches packetBeans only later, through m_handle.
        getUserRedPacketHttp();
    }

    @Override
    public void findViewById() {
        redpacket_left_btn = (Button) findViewById(R.id.redpacket_top_left);
        x_listview = (ListView)findViewById(R.id.redpacket_listview);
        delete_cb = (CheckBox)findViewById(R.id.redpacket_check_cb);
        redPacket_empty = (TextView)findViewById(R.id.redpacket_empty);
        // Colour 0 is fully transparent, so list rows show no selection highlight.
        x_listview.setSelector(new ColorDrawable(0));
        delete_rv = (RelativeLayout)findViewById(R.id.redpacket_delete_check);
        user_redpacket = (TextView)findViewById(R.id.redpacket_sure_tv);
    }

    @Override
    public void viewListener() {
        redpacket_left_btn.setOnClickListener(this);
        x_listview.setOnItemClickListener(this);
        delete_cb.setOnCheckedChangeListener(this);
        delete_rv.setOnClickListener(this);
        user_redpacket.setOnClickListener(this);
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
    public void initViewData() {
        packetAdapter = new RedPacketAdapter(this,delete_cb,packetBeans,allMoney);
        x_listview.setAdapter(packetAdapter);
        // With no packet passed in, the screen starts with delete_cb checked.
        if(packetBean == null){
            delete_cb.setChecked(true);
        }
    }

    @Override
    public boolean onBackKeyDown() {
        finish();
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.redpacket_top_left:
                finish();
                break;
            case R.id.redpacket_delete_check:
                // Clicking the row toggles the checkbox. Turning it on also calls
                // deleteCheckRedPacket and redraws here. Because onCheckedChanged is registered on
                // delete_cb, setChecked(true) runs that same pair there as well.
                boolean state = delete_cb.isChecked();
                if(state){
                    delete_cb.setChecked(false);
                }else{
                    delete_cb.setChecked(true);
                    packetAdapter.deleteCheckRedPacket();
                    packetAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.redpacket_sure_tv:
                // Takes the first bean whose check_state is true. When none is checked, a new bean
                // with check_state false tells the caller that no packet was chosen.
                List<RedPacketBean> checkBeans = packetAdapter.getCheckRedPacket();
                RedPacketBean checkbBean = null;
                for(int i =0;i<checkBeans.size();i++){
                    if(checkBeans.get(i).isCheck_state()){
                        checkbBean = checkBeans.get(i);
                        break;
                    }
                }
                if(checkbBean == null){
                    checkbBean = new RedPacketBean();
                    checkbBean.setCheck_state(false);
                }
                Intent intent = new Intent(this,InitOrderActivity.class);
                intent.putExtra("REDPACKET", checkbBean);
                setResult(redpacketCode, intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps are delegated to the adapter, which owns each bean's check state.
        packetAdapter.changeCheckState(position);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only the change to checked acts; unchecking leaves the list as it is.
        if(isChecked){
            packetAdapter.deleteCheckRedPacket();
            packetAdapter.notifyDataSetChanged();
        }
    }
    /** 获取客户红包 */
    private void getUserRedPacketHttp() {
        // Without network or a stored token, a toast is shown and nothing is requested. Otherwise
        // the progress dialog opens and m_handle later closes it.
        if (!TANetWorkUtil.isNetworkConnected(this)){
            Toast.makeText(this, getResources().getString(R.string.http_net_error),Toast.LENGTH_SHORT).show();
        }else{
            final   String m_token = UserInformSP.getIntance().getUserToken();
            if (TextUtils.isEmpty(m_token)) {
                Toast.makeText(this, getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
            }else{
                showProgressDialog();
                Map<String,String> map = new HashMap<String, String>();
                map.put("token",m_token);
                // Asks for page 1 with size 500, so at most 500 packets are fetched in a single
                // page.
                map.put("status", "0");
                map.put("page", "1");
                map.put("size", "500");
                manage_task.startPostTask("yidaojia-app/user/userRedPacket/getAllRedPacket", map, new ILizardReqListener() {
                    @Override
                    public void onComplete(LizardResponse response, Exception e) {
                        // An invalid response posts the failure message, so the progress
                        // dialog closes and a toast is shown.
                        if (response.isValid()) {
                            if(response.isOKCode()){
                                // Message 100 carries the JSON response; 101 carries the info
                                // text, though the handler ignores it and shows a generic failure
                                // toast.
                                m_handle.sendMessage(m_handle.obtainMessage(100, response.getmObjCon()));
                            }else{
                                m_handle.sendMessage(m_handle.obtainMessage(101, response.getInfo()));
                            }

                        }else{
                            m_handle.sendMessage(m_handle.obtainMessage(101));
                        }
                    }
                }, false, false);
            }
        }



    }
    /**
     * Runs on the UI thread. It dismisses the progress dialog before handling either message.
     */
    private Handler m_handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case 100:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    parsingJsonData(jsonObject);
                    // The empty-state text is shown only when parsing produced no beans.
                    if(packetBeans != null && packetBeans.size() == 0){
                        redPacket_empty.setVisibility(View.VISIBLE);
                    }else{
                        redPacket_empty.setVisibility(View.GONE);
                    }
                    packetAdapter.setData(packetBeans);
                    packetAdapter.notifyDataSetChanged();
                    break;
                case 101:
                    Toast.makeText(RedPacketActivity.this, getResources().getString(R.string.http_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Clears packetBeans first, so each response replaces the list rather than adding to it. Each
     * "data" element becomes one bean; "enddate" and "startdate" are objects whose "time" millis
     * Utils formats, and only the text before the first space is kept. A null date becomes " ". On
     * a JSONException, parsing stops; beans added before the bad element stay in the list and the
     * trace is printed.
     */
    protected void parsingJsonData(JSONObject jsonObject) {
        JSONObject jsonObj = jsonObject;
        if (packetBeans != null && packetBeans.size() > 0) {
            packetBeans.clear();
        }
        try {
            if(jsonObj != null){
                // A missing "data" array throws and is caught, leaving the list empty.
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    RedPacketBean bean = new RedPacketBean();
                    bean.setRedpacket_content(obj.getString("content"));
                    if(!obj.isNull("enddate"))
                        bean.setRedpacket_enddate(Utils.getDateTimeByMillisecond(obj.getJSONObject("enddate").getLong("time")).split(" ")[0]);
                    else
                        bean.setRedpacket_enddate(" ");
                    bean.setRedpacket_id(obj.getString("userRedPacketId"));
                    bean.setRedpacket_money(obj.getDouble("money"));
                    bean.setRedpacket_randomMoney(obj.getDouble("randomMoney"));
                    bean.setRedpacket_redpacketid(obj.getString("redPacketId"));
                    bean.setRedpacket_type(obj.getString("redPacketType"));
                    if(!obj.isNull("startdate"))
                        bean.setRedpacket_startdate(Utils.getDateTimeByMillisecond(obj.getJSONObject("startdate").getLong("time")).split(" ")[0]);
                    else
                        bean.setRedpacket_startdate(" ");
                    bean.setRedpacket_status(obj.getString("status"));
                    bean.setRedpacket_uid(obj.getString("userId"));
                    // Every bean is marked with the fixed validity text, whatever its "status".
                    bean.setRedpacket_valid("有效");
                    // A bean starts checked only when its userRedPacketId equals the passed
                    // packet's id, so at most the matching entry is preselected.
                    if(packetBean != null){
                        if(bean.getRedpacket_id().equals(packetBean.getRedpacket_id())){
                            bean.setCheck_state(true);
                        }else{
                            bean.setCheck_state(false);
                        }
                    }else{
                        bean.setCheck_state(false);
                    }
                    packetBeans.add(bean);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
