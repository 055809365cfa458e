/*
 * Lets a signed-in user change their password. onClick reads and trims the old and new password
 * fields into fields. submitNewPassworldData checks the token, the network and the password rule,
 * then posts both passwords to the server. The request callback hands the outcome to m_handler,
 * which closes the progress dialog. On success it records the change in UserInformSP and moves on
 * through the application's jumpActivity; on failure it shows a toast for a server error or a
 * wrong old password.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PassworldChangeActivity extends LizardBaseActivity implements View.OnClickListener{
	private static final String TAG = PassworldChangeActivity.class.getName();
	/**Context	上下文引用*/
	private Context m_context;
	/**左Button*/
	private Button left_btn;
	/**确认修改按钮*/
	private TextView m_sure;
	/**新密码*/
	private EditText new_et;
	/**旧密码*/
	private EditText old_et;
	/**HTTP请求管理类*/
	private LizardReqManageTask manage_task;
	/**新密码*/
	private String new_passworld;
	/**旧密码*/
	private String old_passworld;
	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_passworldchange);
		LizardApplicaction.getInstance().addList(this);
	}

	@Override
	public void init() {
		// manage_task needs the activity context, so init must run before any submit click, which
		// uses both fields.
		m_context = PassworldChangeActivity.this;
		manage_task = new LizardReqManageTask(m_context);
	}

	@Override
	public void findViewById() {
		new_et = (EditText) findViewById(R.id.passworldupdate_new);
		old_et = (EditText) findViewById(R.id.passworldupdate_old);
		
		left_btn = (Button) findViewById(R.id.passworldupdate_top_left);
		m_sure = (TextView) findViewById(R.id.passworldupdate_sure);
	}

	@Override
	public void viewListener() {
		left_btn.setOnClickListener(this);
		m_sure.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics library can time this page.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}

	@Override
	public boolean onBackKeyDown() {
		finish();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.passworldupdate_top_left: //返回
			finish();
			break;
		case R.id.passworldupdate_sure: //提交密码修改
			// The old password is checked first, and whitespace-only input counts as empty; when
			// it is empty the new field is not read, and new_passworld keeps any earlier value.
			old_passworld = old_et.getText().toString().toString().trim();
			if (old_passworld != null && !old_passworld.equals("")) {
				new_passworld = new_et.getText().toString().trim();
				if (new_passworld != null && !new_passworld.equals("")) {
					submitNewPassworldData();
				} else {
					Toast.makeText(PassworldChangeActivity.this, getResources().getString(R.string.passworldupdate_new_empty), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(PassworldChangeActivity.this, getResources().getString(R.string.passworldupdate_old_empty), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}

	
	/**
	 * Created on the activity's thread, so messages sent from the request callback are handled on
	 * that thread, where toasts and finish may run.
	 */
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message closes the dialog opened in submitNewPassworldData, whether it reports
			// success or failure.
			dismissProgressDialog();
			switch (msg.what) {
			case 100: //密码修改成功
				// When UserInformSP has no instance, the success is not recorded and the page
				// stays open.
				if (UserInformSP.getIntance() != null) {
					UserInformSP.getIntance().setIsChangePassWorld(true);
					LizardApplicaction.getInstance().jumpActivity(PassworldChangeActivity.this);
					finish();
				}
				break;
			case 101: //密码修改失败
				String folg = (String) msg.obj;
				// msg.obj must be a numeric string: the server's info on failure, or "1" for an
				// invalid response. For example "2" shows the old-password toast, while "5" shows
				// nothing.
				switch (Integer.parseInt(folg)) {
				case 1: //服务器错误
					Toast.makeText(PassworldChangeActivity.this, getResources().getString(R.string.http_service_error), Toast.LENGTH_SHORT).show();
					break;
				case 2: //旧密码错误
					Toast.makeText(PassworldChangeActivity.this, getResources().getString(R.string.passworld_oldpassworld_error), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			}
		};
	};
	
	
	/**
	 * 提交修改新密码
	 */
	private void submitNewPassworldData() {
		//获取Token
		String m_token = UserInformSP.getIntance().getUserToken();
		// Each check below returns before showProgressDialog, so a refused submission never opens
		// a dialog; a missing token is reported ahead of a lost network or a bad password.
		if (TextUtils.isEmpty(m_token)) { //Token 值为空
			Toast.makeText(this, getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context, getResources().getString(R.string.http_net_error), Toast.LENGTH_SHORT).show();
			return;
		}
		// The new password is tested before the old one, so when both fail only the new-password
		// message appears.
		if(!Utils.password(new_passworld))
		{
			Toast.makeText(m_context, "新密码不符合规则", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!Utils.password(old_passworld))
		{
			Toast.makeText(m_context, "旧密码不符合规则", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", m_token);
		map.put("oldPwd", old_passworld);
		map.put("newPwd", new_passworld);
		// A valid response posts 100 or 101. An invalid response posts 101 with code 1, so the
		// progress dialog shown above is closed.
		manage_task.startPostTask("yidaojia-app/user/updateByOldPwd", map, new ILizardReqListener() {
			@Override
			public void onComplete(LizardResponse response, Exception e) {
				if (response.isValid()) { //请求回应正常
					if (response.isOKCode()) { //请求成功
						m_handler.sendMessage(m_handler.obtainMessage(100));
					} else { //请求失败
						// getInfo() becomes msg.obj and is parsed as the error code in m_handler.
						m_handler.sendMessage(m_handler.obtainMessage(101, response.getInfo()));
					}
				} else { //请求回应异常
					m_handler.sendMessage(m_handler.obtainMessage(101, "1"));
				}
				
			}
		}, false,false);
	}
}
