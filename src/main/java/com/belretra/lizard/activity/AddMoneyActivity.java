/*
 * Runs the wallet top-up screen. The user picks one of five fixed amounts and a payment mode,
 * submits a recharge order, and the order the server returns is handed to the Alipay or WeChat
 * SDK. onCheckedChanged keeps the five checkboxes mutually exclusive and mirrors the chosen amount
 * into money_tv. onClick copies the checked amount into exchange_price and posts token, price and
 * type to the recharge endpoint. The request callback and the Alipay worker thread both report
 * through m_handle with codes 100, 101 and 1050. The payment mode lives in bean, starts as Alipay
 * in init, and is replaced when onNewIntent delivers a PAYMODLE extra.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.PayModleBean;
import com.belretra.lizard.activity.bean.PayObjectBean;
import com.belretra.lizard.alipay.PayResult;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情:充值页面
 */
public class AddMoneyActivity extends WXPayEntryActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Amount boxes for 100, 200, 300, 500 and 1000; onCheckedChanged leaves at most one of them
     * checked.
     */
    private CheckBox one_cb, two_cb, three_cb, five_cb, ten_cb;          //复选框

    private Button top_left;    //返回

    private RelativeLayout add_rl;  //充值

    private TextView sure_add_tv;   //确认充值

    private TextView paytype_tv; //支付方式

    private TextView money_tv; //价格

    private Context m_context;  //上下文

    /**
     * Request code used when opening the payment-mode screen with startActivityForResult.
     */
    private static final int add_money = 0;//选择支付方式

    /**
     * Shared by the submit path, the handler and onNewIntent. A true alibaba state means request
     * type "0" and the Alipay branch; anything else, including a null bean, means type "1" and the
     * WeChat branch.
     */
    private PayModleBean bean;//支付方式的实体类

    private LizardReqManageTask manage_task;//请求

    /**
     * Written only in the submit branch of onClick, from whichever box is checked, and sent as the
     * price form field.
     */
    private  String exchange_price;  //充值价格

    /**
     * Created and registered in onCreate; the handler's WeChat branch calls sendReq on it once an
     * order arrives.
     */
    private IWXAPI mIwxapi; //微信支付API



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //微信支付
        mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        mIwxapi.registerApp("YOUR_WX_APP_ID");

        setContentView(R.layout.activity_add_money);

        LizardApplicaction.getInstance().addList(this);

        // The order matters: init creates bean and manage_task, findViewById binds the views, then
        // viewListener attaches listeners and initViewData writes paytype_tv; swapping these would
        // touch null fields.
        init();//初始化

        findViewById();//查找控件

        viewListener();//控件监听器

        initViewData();//初始化数据
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 详情:初始化
     */
    private void init() {

        m_context = this;

        manage_task = new LizardReqManageTask(m_context);

        bean=new PayModleBean();

        // A new screen starts with Alipay selected, so initViewData shows the Alipay title until
        // onNewIntent replaces bean.
        bean.setAlibaba_state(true);
    }

    /**
     * 详情:初始化控件
     */
    private void findViewById() {

        one_cb = (CheckBox) findViewById(R.id.addmoney_onehundred_cb);

        two_cb = (CheckBox) findViewById(R.id.addmoney_twohundred_cb);

        three_cb = (CheckBox) findViewById(R.id.addmoney_threehundred_cb);

        five_cb = (CheckBox) findViewById(R.id.addmoney_fivehundred_cb);

        ten_cb = (CheckBox) findViewById(R.id.addmoney_tenhundred_cb);

        top_left = (Button) findViewById(R.id.addmoney_top_left);

        sure_add_tv = (TextView) findViewById(R.id.addmoney_sure_add_tv);

        paytype_tv = (TextView) findViewById(R.id.addmoney_paytype_tv);

        money_tv = (TextView) findViewById(R.id.addmoney_money_tv);

        add_rl = (RelativeLayout) findViewById(R.id.add_money_rl);

    }

    /**
     * 详情:设置控件的监听器
     */
    private void viewListener() {
        // All five boxes report to this activity, which lets onCheckedChanged enforce single
        // selection across them.
        one_cb.setOnCheckedChangeListener(this);
        two_cb.setOnCheckedChangeListener(this);
        three_cb.setOnCheckedChangeListener(this);
        five_cb.setOnCheckedChangeListener(this);
        ten_cb.setOnCheckedChangeListener(this);
        top_left.setOnClickListener(this);
        sure_add_tv.setOnClickListener(this);
        add_rl.setOnClickListener(this);
    }

    /**
     * 详情:初始化数据
     */
    private void initViewData() {
        // Reflects the initial mode from init; later changes are shown by onNewIntent instead.
        if (bean.isAlibaba_state()) {
            paytype_tv.setText(getResources().getString(R.string.paymodle_alipapa_title));
        } else {
            paytype_tv.setText(getResources().getString(R.string.paymodle_weixing_title));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 详情:处理点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addmoney_top_left://返回
                finish();
                break;
            case R.id.addmoney_sure_add_tv://确认充值
                // Because the boxes are mutually exclusive, at most one of these checks matches;
                // with 500 checked, only five_cb's branch runs and exchange_price becomes "500".
                if (one_cb.isChecked()) {
                  exchange_price="100";
                }
                if (two_cb.isChecked()) {
                  exchange_price="200";
                }
                if (three_cb.isChecked()) {
                  exchange_price="300";
                }
                if (five_cb.isChecked()) {
                  exchange_price="500";
                }
                if (ten_cb.isChecked()) {
                    exchange_price="1000";
                }
                // Nothing is checked when the user taps the selected box again to clear it, so
                // submission stops here with a toast and exchange_price is never sent.
                if (!one_cb.isChecked() && !two_cb.isChecked() && !three_cb.isChecked() && !five_cb.isChecked() && !ten_cb.isChecked()) {
                    Toast.makeText(this, getResources().getString(R.string.addmoney_add_money_empty), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Each guard returns before the progress dialog appears, so none of them
                    // leaves a dialog to dismiss.
                    if(!TANetWorkUtil.isNetworkConnected(m_context))
                    {
                        Toast.makeText(m_context,getResources().getString(R.string.http_net_error),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String m_token= UserInformSP.getIntance().getUserToken();
                    if(TextUtils.isEmpty(m_token))
                    {
                        Toast.makeText(m_context,getResources().getString(R.string.token_error),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog stays up until handleMessage dismisses it; every path through the
                    // request callback below sends either 100 or 101, so it always closes.
                    showProgressDialog("提交数据中...");
                    Map<String, String> map = new HashMap<>();
                    map.put("token",m_token);
                    map.put("price",exchange_price);
                    // The null check sends type "1" when bean is null, which can happen after
                    // onNewIntent arrives without a PAYMODLE extra.
                    if (bean != null && bean.isAlibaba_state()) {
                        map.put("type","0");
                    } else {
                        map.put("type","1");
                    }
                    manage_task.startPostTask("yidaojia-app/user/recharge/add", map, new ILizardReqListener() {
                        @Override
                        public void onComplete(LizardResponse response, Exception exe) {
                            // 100 carries the order JSON and 101 carries the server's info text,
                            // or nothing when the request failed.
                            if (response.isValid()) {
                                if (response.isOKCode()) {
                                    m_handle.sendMessage(m_handle.obtainMessage(100, response.getmObjCon()));
                                } else {
                                    m_handle.sendMessage(m_handle.obtainMessage(101, response.getInfo()));
                                }
                            } else {
                                m_handle.sendMessage(m_handle.obtainMessage(101));
                            }
                        }
                    }, false, false);
                }
                break;
            case R.id.add_money_rl: //支付方式
                // The chosen mode comes back through onNewIntent's PAYMODLE extra, not through
                // onActivityResult.
                Intent payIntent = new Intent(this, PayModleActivity.class);
                payIntent.putExtra("PAYMODLE", bean);
                payIntent.putExtra("TYPE", "ADDMONEY");
                startActivityForResult(payIntent, add_money);
                break;
            default:
                break;
        }
    }

    /**
     * 详情:初始化控件的监听器
     *
     * @param buttonView 监听的控件
     * @param isChecked  控件状态
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.addmoney_onehundred_cb: //100
                // Example: with 100 checked, tapping 300 calls setCheckBoxState, whose unchecking
                // of one_cb fires this method and writes " ". Control then returns here and writes
                // "300元", so the selected amount's text is the last one set.
                if (isChecked) {
                    setCheckBoxState(true, false, false, false, false);
                    money_tv.setText(100 + "元");
                } else {
                    // Reached both when the user clears a box and when setCheckBoxState unchecks
                    // the previous choice; in the second case the new box's text overwrites this
                    // blank.
                    money_tv.setText(" ");
                }
                break;
            case R.id.addmoney_twohundred_cb://200
                if (isChecked) {
                    setCheckBoxState(false, true, false, false, false);
                    money_tv.setText(200 + "元");
                } else {
                    money_tv.setText(" ");
                }
                break;
            case R.id.addmoney_threehundred_cb://300
                if (isChecked) {
                    setCheckBoxState(false, false, true, false, false);
                    money_tv.setText(300 + "元");
                } else {
                    money_tv.setText(" ");
                }
                break;
            case R.id.addmoney_fivehundred_cb://500
                if (isChecked) {
                    setCheckBoxState(false, false, false, true, false);
                    money_tv.setText(500 + "元");
                } else {
                    money_tv.setText(" ");
                }
                break;
            case R.id.addmoney_tenhundred_cb://1000
                if (isChecked) {
                    setCheckBoxState(false, false, false, false, true);
                    money_tv.setText(1000 + "元");
                } else {
                    money_tv.setText(" ");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置复选框状态
     *
     * @param onecb   100复选框
     * @param twocb   200复选框
     * @param threecb 300复选框
     * @param fivecb  500复选框
     * @param tencb   1000复选框
     */
    private void setCheckBoxState(boolean onecb, boolean twocb, boolean threecb, boolean fivecb, boolean tencb) {
        // setChecked notifies listeners only when the state actually changes, so only the
        // previously checked box fires, with isChecked false, and the newly chosen box does not
        // re-enter onCheckedChanged.
        one_cb.setChecked(onecb);
        two_cb.setChecked(twocb);
        three_cb.setChecked(threecb);
        five_cb.setChecked(fivecb);
        ten_cb.setChecked(tencb);
    }


    /**
     * 详情:处理返回数据
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param resultData  返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only delegates; the payment-mode result is not read here.
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * 详情:Handle消息机制处理回调数据
     */
    private Handler m_handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message code, including 1050, which arrives after the dialog was
            // already dismissed for 100.
            dismissProgressDialog();
            switch (msg.what) {
                case 101: //请求数据失败
                    // msg.obj is ignored here, so the server's info text and a failed request both
                    // produce the same fixed failure toast.
                    Toast.makeText(m_context, m_context.getResources().getString(R.string.addmoney_add_money_fail), Toast.LENGTH_SHORT).show();
                    break;
                case 100://请求数据成功
                    JSONObject object = (JSONObject) msg.obj;
                    if (bean != null && bean.isAlibaba_state()) {//支付宝
                        try {
                            // A missing key throws JSONException and only logs; an empty value
                            // skips payment silently, and aliPayRequest repeats the empty check.
                            String m_content = object.getString("payString");
                            if (!(m_content == null || m_content.equals(""))) {
                                aliPayRequest(m_content);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {//微信
                        try {
                            // Any missing field throws JSONException before sendReq, so no WeChat
                            // payment starts and only a stack trace is printed.
                            JSONObject m_object = object.getJSONObject("payObject");
                            PayObjectBean obj_bean = new PayObjectBean();
                            obj_bean.setAppid(m_object.getString("appid"));     //应用ID
                            obj_bean.setAttach(m_object.getString("attach")); //商家数据包
                            obj_bean.setDevice_info(m_object.getString("device_info")); //设备号
                            obj_bean.setMpackage(m_object.getString("package")); //扩展字段
                            obj_bean.setNoncestr(m_object.getString("noncestr")); //随机字符串
                            obj_bean.setPartnerid(m_object.getString("partnerid")); //商家号
                            obj_bean.setPrepayid(m_object.getString("prepayid")); //预支付交易会话ID
                            obj_bean.setSign(m_object.getString("sign")); //签名值
                            obj_bean.setTimestamp(m_object.getString("timestamp"));//时间戳
                            PayReq req = new PayReq();
                            req.appId = obj_bean.getAppid();
                            req.partnerId = obj_bean.getPartnerid();
                            req.prepayId = obj_bean.getPrepayid();
                            req.packageValue = obj_bean.getMpackage();
                            req.nonceStr = obj_bean.getNoncestr();
                            req.timeStamp = obj_bean.getTimestamp();
                            req.sign = obj_bean.getSign();

                            // The broadcast carrying MPARENT "ADDMONEY" goes out before sendReq,
                            // so it is sent before the WeChat client is invoked.
                            Intent mIntent = new Intent("com.belretra.lizard.wxapi.WXPayEntryActivity");
                            mIntent.putExtra("MPARENT", "ADDMONEY");
                            sendBroadcast(mIntent);

                            //微信开始支付
                            mIwxapi.sendReq(req);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1050: //支付宝支付结果信息
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // "9000" shows success, opens UserWalletActivity and finishes this screen.
                    // "8000" leaves the screen open with a pending-confirmation toast. Any other
                    // status, including null, shows the failure toast.
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Toast.makeText(m_context, getResources().getString(R.string.initorder_pay_success), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(m_context, UserWalletActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        Toast.makeText(m_context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(m_context, "支付失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 详情:支付宝支付操作
     *
     * @param m_payString 订单支付信息
     */
    protected void aliPayRequest(final String m_payString) {
        // Rejects null or empty order strings before any thread is started.
        if (m_payString == null || m_payString.equals("")) {
            Toast.makeText(m_context, "支付请求参数异常", Toast.LENGTH_SHORT).show();
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(AddMoneyActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(m_payString);
                // 传递数据到主Handle进行处理
                m_handle.sendMessage(m_handle.obtainMessage(1050, result));
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        // A new thread is started on each call, so repeated submissions can run payments
        // concurrently.
        payThread.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // started the activity.
        setIntent(intent);
        if (intent != null) {
            // Replaces bean outright. If the extra is absent, bean becomes null and paytype_tv
            // keeps its old title, yet the next submission sends type "1" and takes the WeChat
            // branch.
            bean = (PayModleBean) intent.getSerializableExtra("PAYMODLE");
            if (bean != null) {
                if (bean.isAlibaba_state()) {
                    paytype_tv.setText(getResources().getString(R.string.paymodle_alipapa_title));
                } else {
                    paytype_tv.setText(getResources().getString(R.string.paymodle_weixing_title));
                }
            }
        }
    }
}
