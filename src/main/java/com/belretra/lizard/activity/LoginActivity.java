/*
 * Runs the phone-and-password login screen. It checks the typed number and password locally, sends
 * them to the server through the request task, and routes every outcome through one Handler keyed
 * by integer message codes. Text watchers on both fields post codes that swap the login button's
 * background, failed checks post toast codes, and the request callback posts 100 for success, 101
 * with a server info code, or 106 for network trouble. On success the returned profile and token
 * are written into the shared UserInformSP store, a per-user message database is prepared on a
 * background thread, car data is fetched, and the next screen opens. The login button is disabled
 * while a request is in flight, and a dialog's dismiss listener or the offline branch enables it
 * again.
 */
package com.belretra.lizard.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.common.ConfigOptions;
import com.belretra.lizard.db.MessageExternalDBHelper;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardGetCarInformTask;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.belretra.lizard.view.LizardAlertDialog;
import com.belretra.lizard.view.LizardAlertDialog.LizardAlertDialogListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ******************************************** <br> <br>
 * <b>类名:</b>LoginActivity <br>
 * <b>简述:</b> 手机登录界面<br>
 * 
 * ******************************************** <br> <br>
 */
public class LoginActivity extends LizardBaseActivity implements OnClickListener,
        OnCheckedChangeListener {
    private Button left_btn;
    private TextView title;
    private Button right_btn;
    private EditText phone_et;
    private EditText passworld_et;
    /**
     * A TextView that acts as the login button; it is disabled during a request and enabled again
     * afterwards.
     */
    private TextView login;
    private TextView regist;
    private CheckBox checkBox;
    private TextView found_passworld;
    /**
     * Trimmed phone taken at the last login or find-password click; the background database thread
     * also reads it after a successful login.
     */
    private String phone;
    private String password;
    private UserInformSP sp;
    /**
     * Result code returned to the caller when this screen was opened with M_PARENT set to
     * BINDPHONE.
     */
    private static final int result = 1;
    /**
     * Container behind the login button; the text watchers switch its background between normal
     * and highlighted.
     */
    private LinearLayout layout;
    private LizardReqManageTask manageTask;
    /**
     * Value of the M_PARENT extra; BINDPHONE and BINDPHONETWO change how back, register and
     * post-login navigation behave.
     */
    private String fromClass;
    private Intent intent;
    private static final String TAG = LoginActivity.class.getName();
    private LizardAlertDialog alertDialog;
    /**
     * Created on the first login attempt and reused for every later attempt.
     */
    private ProgressDialog m_progressDialog;
    public ProgressBar progressBar;

    @Override
    public void oncreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // Adds this activity to the application's activity list, on the same singleton whose
        // ExitApp is called when leaving in change-password mode.
        LizardApplicaction.getInstance().addList(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // umeng Analytics 页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // umeng Analytics 页面统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void init() {
        intent = this.getIntent();
        // The extra is read only when an intent is present; otherwise fromClass stays null and
        // every M_PARENT comparison below falls to its default branch.
        if (intent != null) {
            fromClass = intent.getStringExtra("M_PARENT");
        }
        // Shared user store; initViewData calls it before its own null check and the success
        // handler writes to it, so init must run before both.
        sp = UserInformSP.getIntance();
        manageTask = new LizardReqManageTask(LoginActivity.this);

    }

    @Override
    public void findViewById() {
        left_btn = (Button) findViewById(R.id.top_stytle_left);
        title = (TextView) findViewById(R.id.top_stytle_title);
        right_btn = (Button) findViewById(R.id.top_stytle_right);
        phone_et = (EditText) findViewById(R.id.login_phonenumber_ET);
        passworld_et = (EditText) findViewById(R.id.login_passworld_ET);
        login = (TextView) findViewById(R.id.login_login_btn);
        regist = (TextView) findViewById(R.id.login_regist_btn);
        checkBox = (CheckBox) findViewById(R.id.login_passworld_ib);
        layout = (LinearLayout) findViewById(R.id.login_btn_bg);
        found_passworld = (TextView) findViewById(R.id.login_found_passworld);

    }

    @Override
    public void viewListener() {
        left_btn.setOnClickListener(this);
        login.setOnClickListener(this);
        regist.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        found_passworld.setOnClickListener(this);

        phone_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Each edit of the phone first resets the button to its normal background, and
                // afterTextChanged brings the highlight back only if both fields still hold text.
                // For example, phone 138 with an empty password stays normal.
                mHandler.sendMessage(mHandler.obtainMessage(1013));
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // An empty phone forces the normal background. The highlight (1071) needs both
                // fields to be non-empty.
                if (TextUtils.isEmpty(phone_et.getText().toString())) {
                    mHandler.sendMessage(mHandler.obtainMessage(1013));
                } else if (!TextUtils.isEmpty(passworld_et.getText().toString())
                        && !TextUtils.isEmpty(phone_et.getText().toString())) {
                    mHandler.sendMessage(mHandler.obtainMessage(1071));
                }

            }
        });
        passworld_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // The password watcher does no reset before an edit, so clearing the password
                // posts 1013 here, and filling it while the phone has text posts 1071.
                if (TextUtils.isEmpty(passworld_et.getText().toString())) {
                    mHandler.sendMessage(mHandler.obtainMessage(1013));
                } else if (!TextUtils.isEmpty(passworld_et.getText().toString())
                        && !TextUtils.isEmpty(phone_et.getText().toString())) {
                    mHandler.sendMessage(mHandler.obtainMessage(1071));
                }
            }
        });
    }

    @Override
    public void initViewData() {
        title.setText(getResources().getString(R.string.login_login));
        right_btn.setVisibility(View.GONE);
        Log.i(TAG, "sp.getIsChangePassWorld()" + sp.getIsChangePassWorld());
        // In change-password mode the phone is fixed to the stored number and the field is locked,
        // so only the password can be typed.
        if (sp != null && sp.getIsChangePassWorld()) {
            phone_et.setText(sp.getPhone());
            phone_et.setFocusable(false);
            phone_et.setEnabled(false);
            passworld_et.setSelection(0);
        }

    }

    @Override
    public boolean onBackKeyDown() {
        // Back key does the same as the top-left button: it hands a result to a BINDPHONE caller
        // and then checks change-password mode before closing.
        if (fromClass != null && fromClass.equals("BINDPHONE")) {
            Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
            setResult(result, intent);
        }
        // Runs before finish. In change-password mode it exits the whole app instead of returning
        // to the previous screen.
        checkChangePassworldState();
        this.finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_stytle_left:
                if (fromClass != null && fromClass.equals("BINDPHONE")) {
                    Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                    setResult(result, intent);
                }
                checkChangePassworldState();
                this.finish();
                break;
            case R.id.login_regist_btn:
                // Opened from BINDPHONETWO, this screen closes itself but still goes on to open
                // registration below.
                if (fromClass != null && fromClass.equals("BINDPHONETWO")) {
                    finish();
                }
                Intent regintent = new Intent(LoginActivity.this, RegistActivity.class);
                this.startActivity(regintent);
                break;
            case R.id.login_login_btn:
                phone = phone_et.getText().toString().trim();
                password = passworld_et.getText().toString().trim();
                // Checks run in a fixed order and only the first failure is reported: empty phone
                // 1001, empty password 1002, bad phone format 1000, password rule 1003.
                if (TextUtils.isEmpty(phone)) {
                    mHandler.sendMessage(mHandler.obtainMessage(1001));
                } else if (TextUtils.isEmpty(password)) {
                    mHandler.sendMessage(mHandler.obtainMessage(1002));
                } else if (!Utils.isMobileNO(phone)) {
                    mHandler.sendMessage(mHandler.obtainMessage(1000));
                } else if (!Utils.password(password)) {
                    mHandler.sendMessage(mHandler.obtainMessage(1003));
                } else {

                    // Disabled to block repeat taps until the request path or a dialog's dismiss
                    // listener enables it again.
                    login.setFocusable(false);
                    login.setEnabled(false);
                    LoginActivityTask(phone, password);
                }

                break;
            case R.id.login_found_passworld:
                Intent mIntent = new Intent(LoginActivity.this, FoundPassworldActivity.class);
                // The MANUAL marker tells the find-password screen it was opened from the link,
                // while the wrong-password dialog sends LOGIN instead. The typed number goes along
                // as PHONE.
                mIntent.putExtra("MPARENT", "MANUAL");
                phone = phone_et.getText().toString().trim();
                if (phone != null && !phone.equals(" ")) {
                    mIntent.putExtra("PHONE", phone);
                }
                this.startActivity(mIntent);
                break;

        }

    }

    public void checkChangePassworldState() {
        // The change-password flag is cleared only by a successful login, so leaving before that
        // ends the app through ExitApp.
        boolean mChangePassworld = sp.getIsChangePassWorld();
        if (mChangePassworld) {
            LizardApplicaction.getInstance().ExitApp();
        }
    }

    private void LoginActivityTask(String phonenumber, String password) {
        // With no connection no progress dialog is shown, so the button is enabled again right
        // here.
        if (!TANetWorkUtil.isNetworkConnected(this)) {
            mHandler.sendMessage(mHandler.obtainMessage(106));
            login.setFocusable(true);
            login.setEnabled(true);
        } else {
            showDialog();
            // Phone and password are sent as request parameters on a GET to the relative login
            // path.
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", phonenumber);
            params.put("pwd", password);
            manageTask.startGetTask("yidaojia-app/user/login/user", params,
                    new ILizardReqListener() {
                        @Override
                        public void onComplete(LizardResponse response, Exception ex) {
                            // The result goes to the Handler instead of touching views here. An OK
                            // code posts 100 with the content object, a valid non-OK reply posts
                            // 101 with the info string, and an invalid reply posts 106.
                            if (response.isValid()) {
                                if (response.isOKCode()) {
                                    mHandler.sendMessage(mHandler.obtainMessage(
                                            100, response.getmObjCon()));
                                } else {
                                    mHandler.sendMessage(mHandler.obtainMessage(
                                            101, response.getInfo()));
                                }
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(106));
                            }
                        }
                    }, false, false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Visible mode uses the visible-password variation, and hidden mode restores the text
            // class with the password variation.
            passworld_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 显示密码
        } else {
            passworld_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        String mPassworld = passworld_et.getText().toString();
        int mLength = mPassworld.length();
        // The cursor moves after the last character so typing goes on at the end. This is skipped
        // when the field is empty.
        if (mLength > 0) {
            passworld_et.setSelection(mLength);
        }

    }

    private void showDialog() {
        if (m_progressDialog == null) {
            m_progressDialog = new ProgressDialog(LoginActivity.this);
        }
        m_progressDialog.setMessage("正在登录中...");
        m_progressDialog.show();
        // The listener is set again on every call and replaces the old one. Whichever path
        // dismisses the dialog also enables the login button again.
        m_progressDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface paramDialogInterface) {
                login.setFocusable(true);
                login.setEnabled(true);
            }
        });
    }

    private void dismissDialog() {
        if (m_progressDialog != null) {
            m_progressDialog.dismiss();
        }

    }

    /**
     * Built with the no-argument constructor, so it handles messages on the thread that created
     * the activity. Codes not listed here are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1071 highlights the button background once both fields hold text, and 1013
                // restores the normal look.
                case 1071:
                    layout.setBackgroundResource(R.drawable.regist_after_bg);
                    break;
                case 1013:
                    layout.setBackgroundResource(R.drawable.login_btn_normal);
                    break;
                // 106 also dismisses the progress dialog, and that dialog's listener enables the
                // login button again.
                case 106:
                    dismissDialog();
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.http_net_error),
                            Toast.LENGTH_SHORT).show();
                    break;
                // Codes 1000 to 1003 come from the local checks, before any request, so there is
                // no dialog to dismiss.
                case 1000:
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.login_phone_error), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 1001:
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.login_phone_empty), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 1002:
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.login_passworld_empty),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1003:
                    Toast.makeText(LoginActivity.this,
                            getResources().getString(R.string.login_passworld_error),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 100:
                    // Dismissing the dialog first enables the login button again before the
                    // profile is parsed.
                    dismissDialog();
                    try {
                        // msg.obj is the response content. Profile fields sit under data, and the
                        // token sits at the top level.
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        if (!jsonObject.isNull("data")) {
                            JSONObject user = jsonObject.getJSONObject("data");
                            // When the returned account name matches the stored phone, the stored
                            // profile is cleared before being written again.
                            if (sp.getPhone() != null && sp.getPhone().equals(user.getString("uname"))) {
                                sp.userClean();
                            }
                            sp.setAddress(user.getString("permanentProvince")
                                    + user.getString("permanentCity"));
                            sp.setAge(user.getString("ageGroup"));
                            sp.setIsChangePassWorld(false);
                            // firstOrderFlag, umoney and usex are read with typed getters, and
                            // usex is kept as a string.
                            sp.setIsFirstOrder(user.getInt("firstOrderFlag"));
                            //设置用户余额
                            double isUserMoney=user.getDouble("umoney");
                            sp.setIsUserMoney(isUserMoney);
                            //判断是否使用优惠卷 
                            String usedCouponCode =user.getString("usedCouponCode");
                            // An empty usedCouponCode marks that no coupon has been used yet, so
                            // the promo flag is false.
                            if(TextUtils.isEmpty(usedCouponCode)){
                               sp.setIsUserPromoCode(false);
                            }else{
                                sp.setIsUserPromoCode(true);
                            }
                            sp.setName(user.getString("nickName"));
                            sp.setPassworld(user.getString("upass"));
                            sp.setPhone(user.getString("uname"));
                            sp.setPhoto(user.getString("upic"));
                            // 添加优惠码
                            sp.setPromoCode(user.getString("couponCode"));
                            sp.setSignature(user.getString("signature"));
                            sp.setUserSex(user.getInt("usex") + "");
                            // The token is read from the top-level object, not from data.
                            sp.setUserToken(jsonObject.getString("token"));
                            sp.setIsLogin(true);
                            
                           boolean mState = sp.getIsChangePassWorld();
                           if(mState){
                               sp.setIsChangePassWorld(false);
                           }
                         
                            
                          // The message database name is the phone number followed by the
                          // External_DbName string, so each account gets its own name.
                          ConfigOptions.getInstance().saveMessageDbName(LoginActivity.this,sp.getPhone()+getString(R.string.External_DbName));
                           
                            // Database setup runs off the UI thread and uses the phone field taken
                            // at the login click, not the stored value.
                            new Thread(new Runnable(){

                                @Override
                                public void run() {
                                        MessageExternalDBHelper helper=new MessageExternalDBHelper();
                                        helper.initDBManager(LoginActivity.this, phone);
                                }
                            }).start();
                            // 获取车辆信息
                            String mUrl = "https://ws.carwash.example:8080/yidaojia-app/user/carModel/getAllCarModelAndSeries";
                            // The car model and series list is fetched in the background once the
                            // user is logged in.
                            new LizardGetCarInformTask().execute(mUrl);

                        } else {
                            // A reply without data leaves the user marked as logged out.
                            sp.setIsLogin(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // From BINDPHONE the user goes to the car-wash screen with the stored phone
                    // and M_PARENT LOGIN; from anywhere else to the home screen. This screen stays
                    // open in both cases.
                    if (fromClass != null && fromClass.equals("BINDPHONE")) {
                        Intent intent = new Intent(LoginActivity.this, WashCarActivity.class);
                        if (UserInformSP.getIntance() != null) {
                            intent.putExtra("PHONE", UserInformSP.getIntance().getPhone());
                            intent.putExtra("M_PARENT", "LOGIN");
                        }
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }
                    break;

                case 101:
                    dismissDialog();
                    // The info string carries a numeric server code: 1 wrong password, 2 unknown
                    // phone, 3 blocked account. Other codes show nothing.
                    String inform = (String) msg.obj;
                    Log.i(TAG, inform);
                    final int Strid = Integer.parseInt(inform);
                    switch (Strid) {
                        case 1:
                            // Wrong-password dialog: the positive button opens find-password, and
                            // the negative button lets the user try again.
                            alertDialog = new LizardAlertDialog(LoginActivity.this, LoginActivity.this
                                    .getResources().getString(R.string.login_dialog_error_title),
                                    LoginActivity.this.getResources().getString(
                                            R.string.login_dialog_error_content), LoginActivity.this
                                            .getResources().getString(R.string.login_dialog_error_fundpass),
                                    LoginActivity.this.getResources().getString(
                                            R.string.login_dialog_error_againlogin),
                                    R.style.lizard_alert_dialog,
                                    new LizardAlertDialogListener() {
                                        @Override
                                        public void onClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.negativeButton:

                                                    // Clears only the password so the user can retry
                                                    // with the same number.
                                                    passworld_et.setText("");
                                                    break;
                                                case R.id.positiveButton:
                                                    Intent intent = new Intent(LoginActivity.this,
                                                            FoundPassworldActivity.class);
                                                    // LOGIN tells the find-password screen it was
                                                    // reached from the failed-login dialog, not the
                                                    // MANUAL link.
                                                    intent.putExtra("MPARENT", "LOGIN");
                                                    phone = phone_et.getText().toString().trim();
                                                    if (phone != null && !phone.equals(" ")) {
                                                        intent.putExtra("PHONE", phone);
                                                    }
                                                    startActivity(intent);
                                                    break;
                                                default:
                                                    break;

                                            }
                                            // Either button closes the dialog, and its dismiss
                                            // listener enables the login button again.
                                            alertDialog.dismiss();

                                        }
                                    });

                            alertDialog.show();
                            // The login button was already enabled by dismissDialog above, so this
                            // listener only confirms that state after the alert closes.
                            alertDialog.setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface paramDialogInterface) {
                                    login.setFocusable(true);
                                    login.setEnabled(true);
                                }
                            });
                            break;
                        case 2:
                            // Unknown-phone dialog: the negative button clears both fields, and
                            // the positive button opens registration with the typed number.
                            alertDialog = new LizardAlertDialog(LoginActivity.this, LoginActivity.this
                                    .getResources().getString(R.string.login_dialog_error_title),
                                    "手机号不存在", "前去注册", LoginActivity.this.getResources().getString(
                                            R.string.login_dialog_error_againlogin),
                                    R.style.lizard_alert_dialog,
                                    new LizardAlertDialogListener() {
                                        @Override
                                        public void onClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.negativeButton:
                                                    // Both fields are cleared because the number itself
                                                    // was rejected.
                                                    passworld_et.setText("");
                                                    phone_et.setText("");
                                                    break;
                                                case R.id.positiveButton:
                                                    Intent intent = new Intent(LoginActivity.this,
                                                            RegistActivity.class);
                                                    phone = phone_et.getText().toString().trim();
                                                    if (phone != null && !phone.equals(" ")) {
                                                        intent.putExtra("PHONE", phone);
                                                    }
                                                    startActivity(intent);
                                                    break;
                                                default:
                                                    break;

                                            }
                                            alertDialog.dismiss();

                                        }
                                    });

                            alertDialog.show();
                            alertDialog.setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface paramDialogInterface) {
                                    login.setFocusable(true);
                                    login.setEnabled(true);
                                }
                            });
                            break;
                        case 3:
                            // A blocked account only shows a toast. The button was already enabled
                            // when dismissDialog ran above.
                            Toast.makeText(LoginActivity.this, "此账号已被封", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
