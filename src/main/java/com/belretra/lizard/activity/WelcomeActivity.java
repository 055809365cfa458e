/*
 * Runs the launch screen: after a one-second delay it decides whether to restore the signed-in
 * user, then opens HomeActivity and finishes itself. Control passes through mHandler messages: 1
 * makes the decision, 0 opens Home signed out, 100 stores the fetched profile and 101 handles a
 * failed fetch. loginActivity makes the network request, and its listener reports the result back
 * as message 100 or 101. The handler relies on sp and mTask having been set in oncreate. Every
 * branch except the JSON error ends in HomeActivity.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardGetCarInformTask;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *启动页
 */
public class WelcomeActivity extends LizardBaseActivity {
	
    /**
     * Delay in milliseconds before message 1 is sent, so the splash shows for about one second.
     */
    private final int SPLASH_DISPLAY_LENGHT = 1000;
    
    private Context mContent;
    
    /**
     * Created in oncreate and used only by loginActivity to send the user-info request.
     */
    private LizardReqManageTask mTask;
    
    /**
     * Holds the login flag and profile fields that the handler reads and overwrites.
     */
    private UserInformSP sp;
    
	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_welcome);
		//保存Activity到List里面
		LizardApplicaction.getInstance().addList(this);
		// The activity itself, used as the context for the request task and for the intent in case
		// 1.
		mContent=this;
		//初始化任务处理类
		mTask=new LizardReqManageTask(mContent);
		sp=UserInformSP.getIntance();
	}

	@Override
	public void init() {
		//等待1秒后进入登录流程
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Starts the routing decision in case 1 of mHandler once the delay has passed.
				mHandler.sendMessage(mHandler.obtainMessage(1));
			}

		}, SPLASH_DISPLAY_LENGHT);
	}

	@Override
	public void findViewById() {
		
	}

	@Override
	public void viewListener() {
		
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public boolean onBackKeyDown() {
		finish();
		return false;
	}

	
	//用消息处理机制处理两种状态的异步跳转
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes are 0 for signed out, 1 for the routing decision, 100 for profile
            // received and 101 for a failed fetch.
            switch (msg.what) {
                case 0:
                	// Reached when there is no network or no stored token, so the user enters Home
                	// signed out.
                	sp.setIsLogin(false);
                	Intent mainIntent = new Intent(WelcomeActivity.this,
            				HomeActivity.class);
            		WelcomeActivity.this.startActivity(mainIntent);
            		WelcomeActivity.this.finish();
            		break;
                case 1:
                	//从SharedPreferences里取出状态：true/false
                	boolean mState=UserInformSP.getIntance().getIsChangePassWorld();
                	// When the stored flag is true, the request is skipped and Home opens signed
                	// out.
                	if(mState){
                		sp.setIsLogin(false);
                    	Intent intent = new Intent(mContent,HomeActivity.class);
                		startActivity(intent);
                		WelcomeActivity.this.finish();
                	}else{
                		//执行登录操作
                    	loginActivity();
                	}
                	break;
                case 100:

                    try {
                        JSONObject jsonObject=(JSONObject) msg.obj;
                        // If data is null the user is marked signed out, but push binding, the
                        // car-model fetch and navigation still run.
                        if (!jsonObject.isNull("data")) {
                            JSONObject user=jsonObject.getJSONObject("data");
                            // Province and city are joined with no separator, so "A" and "B" give
                            // "AB".
                            String normal=user.getString("permanentProvince")
                                    +user.getString("permanentCity");
                            sp.setAddress(normal);
                            sp.setAge(user.getString("ageGroup"));
                            // Clears the flag that case 1 checks, so later launches take the login
                            // path again.
                            sp.setIsChangePassWorld(false);
                            sp.setIsFirstOrder(user.getInt("firstOrderFlag"));
                            sp.setIsUserMoney(user.getDouble("umoney"));
                            String usedCouponCode=user.getString("usedCouponCode");
                            // TextUtils.isEmpty treats null as empty, so only a non-empty code
                            // sets the flag to true.
                            if(TextUtils.isEmpty(usedCouponCode)){
                                sp.setIsUserPromoCode(false);
                            }else{
                                sp.setIsUserPromoCode(true);
                            }
                            sp.setName(user.getString("nickName"));
                            sp.setPassworld(user.getString("upass"));
                            sp.setPhone(user.getString("uname"));
                            sp.setPhoto(user.getString("upic"));
                            sp.setPromoCode(user.getString("couponCode"));
                            sp.setSignature(user.getString("signature"));
                            // The integer is stored as text, so 1 becomes "1".
                            sp.setUserSex(user.getInt("usex")+"");
                            sp.setIsLogin(true);
                        }else{
                            sp.setIsLogin(false);
                        }
                        //绑定推送通道
                        Utils.bindOrUnBindBaiDuChannelId(WelcomeActivity.this, "0");
                        //获取网络数据车型
                        String mUrl="https://ws.carwash.example:8080/yidaojia-app/user/carModel/getAllCarModelAndSeries";
                        // Runs in the background and is not awaited before Home opens.
                        new LizardGetCarInformTask().execute(mUrl);
                        Intent intent = new Intent(WelcomeActivity.this,HomeActivity.class);
                        startActivity(intent);
                        WelcomeActivity.this.finish();
                    } catch (JSONException e) {
                        // Any missing key or wrong type raises this exception, and fields written
                        // before that point stay saved.
                        e.printStackTrace();
                        // Falls back to 101, so the user still reaches Home.
                        mHandler.sendMessage(mHandler.obtainMessage(101));
                    }


                    break;
                // Opens Home without changing stored state, and any info in msg.obj is ignored.
                case 101:

                    //获取数据失败
                    Intent intent = new Intent(WelcomeActivity.this,HomeActivity.class);
                    startActivity(intent);
                    WelcomeActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };
    
    
    /**执行本界面登录系列操作*/
    private void loginActivity(){
		// Without a connection the request is skipped and case 0 signs the user out.
		if(!TANetWorkUtil.isNetworkConnected(this)){
			//网络不连接，直接跳转即可。
			mHandler.sendMessage(mHandler.obtainMessage(0));
		}else{
			//获取token
			String mToken=sp.getUserToken();
			if(TextUtils.isEmpty(mToken)){
				mHandler.sendMessage(mHandler.obtainMessage(0));
			}else{
				//请求网络
				Map<String, String> map=new HashMap<String, String>();
				map.put("token", mToken);
				// The listener sends only messages, so the handler does the stored-state and
				// navigation work: 101 for an invalid response, 100 with the response object for
				// an OK code, and 101 with the info otherwise.
				mTask.startPostTask("yidaojia-app/user/getUserInfo", map, new ILizardReqListener() {
					@Override
					public void onComplete(LizardResponse response,
										   Exception exception) {

						// 还未获取到数据
						if (!response.isValid()) {
							mHandler.sendMessage(mHandler.obtainMessage(101));
						} else {
							if (response.isOKCode()) {
								mHandler.sendMessage(mHandler.obtainMessage(100, response.getmObjCon()));
							} else {
								mHandler.sendMessage(mHandler.obtainMessage(101, response.getInfo()));
							}
						}

					}
				}, false, false);
				
			}
		}
	}
}
