/*
 * Shows the settings screen and routes its taps: back, logout, version check, the account, about
 * and cooperation pages, and a message-notification checkbox. Network calls go through two
 * LizardReqManageTask instances, and their callbacks post Messages to m_handle, which shows the
 * toasts, clears the login flag, navigates and opens the upgrade dialog on the thread that created
 * the activity. Logout first asks for confirmation in a MyDialog, then checks connectivity and the
 * stored token before it posts the exit request. The message checkbox is restored from
 * UserInformSP before its listener is attached, and each later toggle rebinds the push channel and
 * saves the new state.
 */
package com.belretra.lizard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.AppFasterUtil;
import com.belretra.lizard.MyDialog;
import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.network.TANetWorkUtil;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：设置界面
 * 
 */
public class SettingActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private RelativeLayout version_rl, account_rl, about_rl, cooperation_rl;
	private Button top_left;
	private TextView version_tv, exits_tv;
	private CheckBox message_sw ,location_sw;
	private UserInformSP userinformsp;
	/**
	 * Used only for the version-check request; the logout request goes through m_task.
	 */
	private LizardReqManageTask manageTask;
	private String m_token;
	private Context m_context;
	private LizardReqManageTask m_task;

	/**
	 * Shows an upgrade prompt that cannot be dismissed by back or outside touch, so the user must
	 * pick one button: confirm hands path to AppFasterUtil.DownLoadApk, and cancel closes the
	 * whole app through LizardApplicaction.
	 */
	public void updateVersion(final String path) {
		AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
		builder.setTitle("软件升级");
		builder.setMessage("亲,发现新版本,请更新哦!");
		// 当点确定按钮时从服务器上下载 新的apk 然后安装
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 从服务器上下载 新的apk 然后安装
				AppFasterUtil.DownLoadApk(m_context, path);
			}
		});
		// 点取消按钮时，推出软件
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			// Declining the upgrade does not return to settings: it dismisses the dialog, exits
			// every activity registered with the application and records a sign-off in the
			// analytics agent.
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				LizardApplicaction.getInstance().ExitApp();
				MobclickAgent.onProfileSignOff();// 统计账号退出登录
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Created on the main thread with the activity, so Messages sent from request callbacks are
	 * handled here, on the UI thread, in the order they were posted.
	 */
	private Handler m_handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Logout succeeded: the stored login flag is cleared before jumping home, so the
			// screens that follow see a logged-out user.
			case 100:
				Toast.makeText(m_context, "退出成功", 0).show();
				UserInformSP.getIntance().setIsLogin(false);
				LizardApplicaction.getInstance().jumpHomeActivity(
						SettingActivity.this);// 把导航页放到最后一个activity中
				break;

			// The server answered with a non-OK code; the payload in msg.obj is ignored and a
			// generic failure string is shown.
			case 101:
				Toast.makeText(m_context,
						m_context.getResources().getString(R.string.http_fail),
						0).show();
				break;
			case 1068:

				// Version-check reply: "msg" equal to "0" means an update exists and
				// androidUserUrl holds the download path; "1" means already current; any other
				// value or a missing key shows nothing.
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					if (jsonObject.getString("msg").equals("0")) {
						String url = jsonObject.getString("androidUserUrl");
						updateVersion(url);
					} else if (jsonObject.getString("msg").equals("1")) {
						Utils.showToast(m_context,
								"已经是最新版本!");
					}
				} catch (JSONException e) {
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		LizardApplicaction app = LizardApplicaction.getInstance();
		app.addList(this);
		// Set before findViewById, which reads it to build the version label.
		m_context = this;
		findViewById();
		// InitData sets the checkbox before setOnCleckListent attaches the listener, so restoring
		// the saved state does not trigger a channel bind or unbind.
		InitData();
		setOnCleckListent();
	}

	private void InitData() {
		manageTask = new LizardReqManageTask(m_context);
		m_task = new LizardReqManageTask(m_context);
		userinformsp = UserInformSP.getIntance();
		message_sw.setChecked(UserInformSP.getIntance().getCheckMessage());// 设置checkbox状态
	}

	private void setOnCleckListent() {
		exits_tv.setOnClickListener(this);
		version_rl.setOnClickListener(this);
		account_rl.setOnClickListener(this);
		about_rl.setOnClickListener(this);
		cooperation_rl.setOnClickListener(this);
		message_sw.setOnCheckedChangeListener(this);
		location_sw.setOnCheckedChangeListener(this);
		top_left.setOnClickListener(this);
	}

	private void findViewById() {
		version_tv = (TextView) findViewById(R.id.setting_version_code);
		// For example, a version name of 2.1 is shown as V2.1.
		version_tv.setText("V" + Utils.getVersionName(m_context));
		exits_tv = (TextView) findViewById(R.id.setting_exits);
		message_sw = (CheckBox) findViewById(R.id.setting_message_witch);
		location_sw = (CheckBox) findViewById(R.id.setting_location_witch);
		version_rl = (RelativeLayout) findViewById(R.id.setting_relative_two);
		account_rl = (RelativeLayout) findViewById(R.id.setting_relative_five);
		about_rl = (RelativeLayout) findViewById(R.id.setting_relative_six);
		cooperation_rl = (RelativeLayout) findViewById(R.id.setting_relative_sevent);
		top_left = (Button) findViewById(R.id.setting_top_left);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_top_left:
			finish();
			break;
		case R.id.setting_exits:
			exitesAppRequest();
			break;
		case R.id.setting_relative_two:
			// The reply arrives in a callback and is forwarded as message 1068, so the dialog or
			// toast is produced by m_handle.
			AppFasterUtil.getVersionData(m_context, manageTask, new AppFasterUtil.onRespondObjListener() {
				
				@Override
				public void getRespondObj(JSONObject obj) {
					m_handle.sendMessage(m_handle.obtainMessage(1068, obj));
				}
			});
			break;
		case R.id.setting_relative_five:
			// userinformsp is assigned in InitData during onCreate, so by the time a tap arrives
			// this branch opens AccountSafeActivity.
			if (userinformsp == null) {
				Intent m_intent = new Intent(this, LoginActivity.class);
				startActivity(m_intent);
			} else {
				Intent m_intent = new Intent(this, AccountSafeActivity.class);
				startActivity(m_intent);
			}
			break;
		case R.id.setting_relative_six:
			Intent m_intent = new Intent(this, AbountCompanyActivity.class);
			startActivity(m_intent);
			break;
		case R.id.setting_relative_sevent:
			Intent m_intent1 = new Intent(this, CooperationActivity.class);
			startActivity(m_intent1);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Only the confirm button starts the logout, by calling exitApp; cancel just dismisses the
	 * dialog.
	 */
	public void exitesAppRequest() {
		Dialog dialog = new MyDialog.Builder(this, R.layout.exit_app_dialog)
				.setTitle("温馨提示").setBackButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setConfirmButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitApp();
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	public void exitApp() {
		// With no network, only a toast is shown and the login state is left unchanged.
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context,
					getResources().getString(R.string.http_net_error), 0)
					.show();
		} else {
			String m_token = UserInformSP.getIntance().getUserToken();
			// An empty or missing token skips the request and goes straight to the home activity.
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this,
						getResources().getString(R.string.token_error), 0)
						.show();
				LizardApplicaction.getInstance().jumpHomeActivity(this);// 把导航页放到最后一个activity中

			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", m_token);
				m_task.startPostTask("yidaojia-app/user/login/exit", map,
						new ILizardReqListener() {
							@Override
							public void onComplete(LizardResponse response,
									Exception exception) {
								// An invalid response sends no message, so the user sees nothing;
								// a valid one becomes message 100 or 101 depending on the response
								// code.
								if (response.isValid()) {
									if (response.isOKCode()) {
										m_handle.sendMessage(m_handle
												.obtainMessage(100,
														response.getmObjCon()));
									} else {
										m_handle.sendMessage(m_handle
												.obtainMessage(101,
														response.getInfo()));
									}
								}

							}
						}, false, false);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean state) {
		switch (btn.getId()) {
		case R.id.setting_message_witch:
			Log.e("state", "state:" + state);
			// Unchecked passes "1" and checked passes "0"; the state is then saved so InitData can
			// restore it next time. location_sw also reports here but matches no case, so its
			// toggles do nothing.
			if (!state) {
				Utils.bindOrUnBindBaiDuChannelId(m_context, "1");
			} else {
				Utils.bindOrUnBindBaiDuChannelId(m_context, "0");
			}
			UserInformSP.getIntance().setCheckMessage(state);
			break;
		}

	}
}
