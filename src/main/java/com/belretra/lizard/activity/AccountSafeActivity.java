/*
 * Account security screen with a bound phone number row and a change-password row. init reads the
 * stored phone once from UserInformSP, and initViewData shows it. The phone row opens a
 * confirmation dialog whose confirm button only shows a toast. The password row opens a dialog
 * whose callback sends the user either to PassworldChangeActivity or to FoundPassworldActivity.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.view.LizardAlertDialog;
import com.belretra.lizard.view.LizardUpdataPassworldDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 账户安全界面
 * 
 * 
 */
public class AccountSafeActivity extends LizardBaseActivity implements
		android.view.View.OnClickListener {
	private static final String TAG = AccountSafeActivity.class.getName();

	private Button top_left;// 顶部左侧按钮
	private RelativeLayout phone_rl;// 绑定手机号码的相对布局
	private RelativeLayout passworld_rl;// 修改密码相对布局
	private TextView phone_tv;// 手机号码

	private LizardUpdataPassworldDialog passworld_dialog;
	/**
	 * Created only when the phone text is non-empty and kept across clicks, so it stays null until
	 * then.
	 */
	private LizardAlertDialog m_dialog;
	private Context m_context;
	private String m_phone;

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_accountsafe);
		LizardApplicaction.getInstance().addList(this);
	}

	@Override
	public void init() {
		m_context = this;
		// Read once per activity instance, so later changes to the stored phone are not shown
		// until the screen is recreated.
		m_phone = UserInformSP.getIntance().getPhone();
	}

	@Override
	public void findViewById() {
		phone_tv = (TextView) findViewById(R.id.safe_phone_code_title);
		phone_rl = (RelativeLayout) findViewById(R.id.safe_phone_rl);
		passworld_rl = (RelativeLayout) findViewById(R.id.safe_passworld_rl);
		top_left = (Button) findViewById(R.id.safe_top_left);
	}

	@Override
	public void viewListener() {
		top_left.setOnClickListener(this);

		phone_rl.setOnClickListener(this);
		passworld_rl.setOnClickListener(this);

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
		// With no stored phone, the text view keeps whatever the layout gives it.
		if (!TextUtils.isEmpty(m_phone)) {
			phone_tv.setText(m_phone);
		}
	}

	@Override
	public boolean onBackKeyDown() {
		finish();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.safe_top_left:
			finish();
			break;
		case R.id.safe_phone_rl:
			// The dialog is built from the text on screen, which is the stored phone or, when that
			// was empty, the layout's own text.
			String phone_code = phone_tv.getText().toString().trim();
			if (phone_code != null && !phone_code.equals("")) {
				// The message is the "before" string, then the phone, then the "after" string,
				// e.g. before + "13800000000" + after.
				m_dialog = new LizardAlertDialog(
						m_context,
						getResources().getString(R.string.safe_dialog_change_title_tv),
						getResources().getString(R.string.safe_dialog_contentbefore_tv)+phone_code+getResources().getString(R.string.safe_dialog_contentafter_tv), getResources()
								.getString(R.string.common_sure), getResources()
								.getString(R.string.common_cancle),
						R.style.lizard_alert_dialog,
						new LizardAlertDialog.LizardAlertDialogListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.negativeButton:
									m_dialog.dismiss();// 取消
									break;
								case R.id.positiveButton:
									// Duration 0 equals Toast.LENGTH_SHORT; confirming changes
									// nothing and only shows this message.
									Toast.makeText(m_context, "菜单中拨打联系电话", 0).show();// 更改
									m_dialog.dismiss();
									break;

								default:
									break;
								}
							}
						});
			}
			// When the text is empty, a dialog built on an earlier click is shown again; if none
			// exists, the click does nothing.
			if (m_dialog != null) {
				m_dialog.show();
			}
			break;
		case R.id.safe_passworld_rl:
			// A new dialog is created on every click; the callback result picks the next screen.
			passworld_dialog = new LizardUpdataPassworldDialog(
					m_context,
					getResources().getString(
							R.string.safe_dialog_update_title_tv), getResources()
							.getString(R.string.common_sure), getResources()
							.getString(R.string.common_cancle),
					R.style.lizard_alert_dialog,
					new LizardUpdataPassworldDialog.LizardUpdateDialogListener() {

						@Override
						public void callBack(boolean updataFlag) {
							// true leads to changing the password, false leads to recovering a
							// forgotten one.
							if (updataFlag) {
								Intent intent = new Intent(
										AccountSafeActivity.this,
										PassworldChangeActivity.class);
								startActivity(intent);
							}
							else {
								Intent intent=new Intent(AccountSafeActivity.this,FoundPassworldActivity.class);
								// Marks this screen as the caller for FoundPassworldActivity, as
								// AbountCompanyActivity does for ExplainActivity.
								intent.putExtra("MPARENT", "ACCOUNTSAFE");
								startActivity(intent);
							}
						}
					});
			passworld_dialog.show();
			break;

		default:
			break;
		}
	}
}
