/*
 * Lets the user enter a friend's invitation value and checks it against the server's coupon
 * validation endpoint. An 11-character entry is sent as "phone" and a 5-character entry as "code",
 * together with the stored user token; any other entry is rejected locally. The request callback
 * posts message 100, 101 or 102 to m_handle. The handler closes the progress dialog and then does
 * one of three things: it returns the entered text to the caller with result code 3 and finishes,
 * it shows a toast, or it opens promoCodeDialog. isCheck and input_contet are set on submit and
 * read again when the reply arrives, so the handler and dialog see the values from the last
 * submit.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.LizardAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请码
 */
public class PromoCodeActivity extends LizardBaseActivity implements View.OnClickListener{
    /**
     * Result code passed to setResult on a successful check, so the calling activity can tell this
     * return apart from others.
     */
    private static final int promocode_result = 3;
    /**
     * True when the last submit sent a 5-character "code", false when it sent an 11-character
     * "phone". promoCodeDialog uses it to pick the matching message.
     */
    private boolean isCheck = false;
    private Context mContext;
    private LizardReqManageTask manage_task;
    private LizardAlertDialog alertDialog;
    private Button promocode_top_left;
    private TextView promocode_sure,promocode_notication;
    private EditText promocode_input;
    /**
     * Trimmed text of the last submit. The handler reads it again on success to put it into the
     * result intent.
     */
    private String input_contet;

    @Override
    public void oncreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_promocode);
        // Registers this activity with the application object's list.
        LizardApplicaction.getInstance().addList(this);
    }

    @Override
    public void init() {
        manage_task = new LizardReqManageTask(this);
        mContext = this;
    }

    @Override
    public void findViewById() {
        promocode_top_left = (Button) findViewById(R.id.promocode_top_lef);
        promocode_sure = (TextView) findViewById(R.id.promocode_sure_tv);
        promocode_notication = (TextView) findViewById(R.id.promocode_notication_tv);
        promocode_input = (EditText) findViewById(R.id.promocode_input_et);
    }

    @Override
    public void viewListener() {
        promocode_top_left.setOnClickListener(this);
        promocode_sure.setOnClickListener(this);
    }

    @Override
    public void initViewData() {
        String notication = getResources().getString(R.string.promocode_notication);
        SpannableStringBuilder style = new SpannableStringBuilder(notication);
        // Both spans cover characters 27 and 28 (end index 29 is exclusive), making them red and
        // 60 px. The promocode_notication string must be at least 29 characters long, or setSpan
        // throws IndexOutOfBoundsException.
        style.setSpan(new ForegroundColorSpan(Color.RED),27, 29, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(60), 27, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        promocode_notication.setText(style);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking; it is paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public boolean onBackKeyDown() {
        // Finishing without setResult gives the caller RESULT_CANCELED and no data, the same as
        // the top-left button.
        finish();
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.promocode_top_lef:
                finish();
                break;
            case R.id.promocode_sure_tv:
                isCheckPromocodeHttp();
                break;
        }
    }

    /**
     * Checks run in this order: network, non-empty input, no Chinese characters, stored token
     * present, then length. Each failed check shows a toast and sends nothing. For example,
     * "12345" is sent as code=12345 with isCheck true, and "1234567" (7 characters) is rejected
     * with input_wrong.
     */
    private void isCheckPromocodeHttp() {
        if (!TANetWorkUtil.isNetworkConnected(this)){
            Toast.makeText(this, getResources().getString(R.string.http_net_error),Toast.LENGTH_SHORT).show();
        }else{
            input_contet  = promocode_input.getText().toString().trim();
            if(!TextUtils.isEmpty(input_contet) && !input_contet.equals(" ")){
                if(Utils.isContainsHanZi(input_contet)){
                    Toast.makeText(mContext, getResources().getString(R.string.input_wrong), Toast.LENGTH_SHORT).show();
                }else{
                    final String m_token = UserInformSP.getIntance().getUserToken();
                    if (TextUtils.isEmpty(m_token)) {
                        Toast.makeText(this, getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("token", m_token);
                        // An 11-character entry is treated as a phone number. It is refused when
                        // it equals the user's own stored phone, because the user must enter a
                        // friend's number.
                        if(input_contet.length() == 11){
                            String userPhone = UserInformSP.getIntance().getPhone();
                            if(!TextUtils.isEmpty(userPhone) && userPhone.equals(input_contet)){
                                Toast.makeText(mContext, "亲!请输入好友的电话号码", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            map.put("phone", input_contet);
                            isCheck = false;
                        }else if(input_contet.length() == 5){
                            isCheck = true;
                            map.put("code", input_contet);
                        }else{
                            Toast.makeText(this, getResources().getString(R.string.input_wrong), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The dialog opened here is closed by m_handle whichever message arrives.
                        showProgressDialog();
                        manage_task.startGetTask("yidaojia-app/user/userRedPacket/validateCouponCode", map, new ILizardReqListener() {
                            @Override
                            public void onComplete(LizardResponse response, Exception e) {
                                // When the request fails or the response is not valid, message 102
                                // is posted so the progress dialog closes and the user is told.
                                if (response.isValid()) {
                                    if (response.isOKCode()) {
                                        // Message 100 carries the response object; message 101
                                        // carries the server info string, which the handler parses
                                        // as an integer.
                                        m_handle.sendMessage(m_handle.obtainMessage(100, response.getmObjCon()));
                                    } else {
                                        m_handle.sendMessage(m_handle.obtainMessage(101, response.getInfo()));
                                    }
                                } else {
                                    m_handle.sendEmptyMessage(102);
                                }
                            }
                        }, false, false);
                    }
                }

            }else{
                Toast.makeText(mContext, getResources().getString(R.string.input_empty), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A Handler built without a Looper uses the thread that creates the activity, so handleMessage
     * runs on the UI thread and can touch views. It always dismisses the progress dialog first.
     */
    private Handler m_handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case 100:
                    Toast.makeText(PromoCodeActivity.this, getResources().getString(R.string.promocode_http_success), Toast.LENGTH_SHORT).show();
                    // PROMOCODESTATE=true marks success for InitOrderActivity. MCONTENT carries
                    // the accepted phone or code when input_contet is set.
                    Intent intent = new Intent(PromoCodeActivity.this,InitOrderActivity.class);
                    intent.putExtra("PROMOCODESTATE",true);
                    if(input_contet != null){
                        if(!input_contet.equals(" ")){
                            intent.putExtra("MCONTENT",input_contet);
                        }
                    }
                    setResult(promocode_result, intent);
                    finish();
                    break;
                case 101:
                    // The info string must be numeric, or parseInt throws NumberFormatException.
                    // -1 and 2 show specific toasts, 1 and 3 open promoCodeDialog, and any other
                    // value shows nothing.
                    switch (Integer.parseInt((String)msg.obj)) {
                        case -1:
                            Toast.makeText(PromoCodeActivity.this, getResources().getString(R.string.promocode_http_nokonwerroe), Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            promoCodeDialog();
                            break;
                        case 2:
                            Toast.makeText(PromoCodeActivity.this, getResources().getString(R.string.promocode_http_lackparam), Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            promoCodeDialog();
                            break;
                    }
                    break;
                case 102:
                    Toast.makeText(PromoCodeActivity.this, getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Shows a confirm/cancel dialog whose text depends on isCheck. Confirm also clears the input
     * field; both buttons keep the activity open so the user can try again.
     */
    private void promoCodeDialog() {
        String mContent;
        if(isCheck){
            mContent = getResources().getString(R.string.promocode_dialog_code_content);
        }else{
            mContent = getResources().getString(R.string.promocode_dialog_phone_content);
        }
        alertDialog = new LizardAlertDialog(this, getResources().getString(R.string.promocode_dialog_title), mContent,
                getResources().getString(R.string.common_sure), getResources().getString(R.string.common_cancle),R.style.lizard_alert_dialog,
                new LizardAlertDialog.LizardAlertDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.positiveButton:
                                promocode_input.setText("");
                                alertDialog.dismiss();
                                break;
                            case R.id.negativeButton:
                                alertDialog.dismiss();
                                break;
                        }
                    }
                });
        alertDialog.show();
    }
}
