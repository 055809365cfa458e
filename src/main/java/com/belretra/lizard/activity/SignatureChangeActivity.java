/*
 * Edits the user's personal signature, which is limited to 30 characters, and sends it to the
 * server. The lifecycle hooks inherited from LizardBaseActivity read the old signature from the
 * SIGNATURE extra, bind the views, fill the input and set up the remaining-character counter.
 * Saving posts the token and the trimmed text; the callback hands the outcome to m_handler, which
 * on success returns result code 5 with the new text under SIGNATURE and finishes.
 * afterTextChanged keeps the counter current as the user types.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.application.LizardBaseActivity;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.task.LizardReqManageTask;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：个性签名页面
 * 
 */
public class SignatureChangeActivity extends LizardBaseActivity implements
		View.OnClickListener, TextWatcher {

	private Button left_top;
	private TextView save_tv, number_tv;
	private EditText input_et;
	private Context m_contex;
	private Intent intent;
	private String old_content, mContent, m_token,signature;
	private LizardReqManageTask manage_task;
	private static final String TAG = SignatureChangeActivity.class.getName();

	/**
	 * The result code passed to setResult on success; the launching activity must check for this
	 * value.
	 */
	private static final int signatureCode = 5;// 个性签名修改状态码

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_signature);
		LizardApplicaction app = LizardApplicaction.getInstance();
		app.addList(this);
		m_contex = this;
	}

	@Override
	public void init() {
		// old_content stays null when no intent exists or it lacks the SIGNATURE extra, which
		// initViewData treats as empty.
		intent = getIntent();

		if (intent != null) {
			old_content = intent.getStringExtra("SIGNATURE");

		}
		
			manage_task = new LizardReqManageTask(m_contex);
			
		
		

	}

	@Override
	public void findViewById() {
		left_top = (Button) findViewById(R.id.signature_top_left);
		save_tv = (TextView) findViewById(R.id.signature_sure_btn);
		input_et = (EditText) findViewById(R.id.signature_input_et);
		number_tv = (TextView) findViewById(R.id.signture_input_number);
	}

	@Override
	public void viewListener() {
		left_top.setOnClickListener(this);
		save_tv.setOnClickListener(this);
		input_et.addTextChangedListener(this);
	}

	@Override
	public void initViewData() {
		// A single space counts as no signature; otherwise, for "hello" (5 characters) the cursor
		// moves to the end and the label reads 25 characters left.
		if (old_content != null && !old_content.equals(" ")) {
			input_et.setText(old_content + "");
			int mLength = old_content.length();
			input_et.setSelection(mLength);
			int needLength = 30 - mLength;
			number_tv.setText("还可输入" + needLength + "个字");
		} else {
			number_tv.setText("还可输入30个字");
		}

	}

	@Override
	public boolean onBackKeyDown() {
		
		finish();
		// Closes the screen without setting a result, so the caller gets no signature back.
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.signature_top_left:
			finish();
			break;
		case R.id.signature_sure_btn:
			// Stored in a field because m_handler later returns this same text to the caller,
			// rather than what is in the input at that time.
			signature = input_et.getText().toString().trim();
			String m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(this,
						getResources().getString(R.string.token_error), 0)
						.show();
			} else {
				dismissProgressDialog();
				// Sends the trimmed input, even when it is empty, together with the stored token.
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", m_token);
				map.put("signature", signature);
				manage_task.startPostTask("yidaojia-app/user/updateUser", map,
						new ILizardReqListener() {

							@Override
							public void onComplete(LizardResponse response,
									Exception exception) {
								// Nothing is sent for an invalid response; valid ones become
								// message 100 on success or 101 carrying the server's info text.
								if (response.isValid()) {
									if (response.isOKCode()) {
										m_handler.sendMessage(m_handler
												.obtainMessage(100));
									} else {
										m_handler.sendMessage(m_handler
												.obtainMessage(101, response
														.getInfo()));

									}
								}

							}
						}, false, false);
			}
		}
	};

	private Handler m_handler = new Handler() {

		public void handleMessage(Message msg) {
			// Dismisses the progress dialog on every outcome before acting on msg.what.
			dismissProgressDialog();
			switch (msg.what) {
			case 100:
				Toast.makeText(
						m_contex,
						getResources().getString(
								R.string.signatureChange_updata_success), 0)
						.show();
				Intent intent = new Intent(m_contex, UserInformActivity.class);
				intent.putExtra("SIGNATURE", signature);
				setResult(signatureCode, intent);
				finish();
				break;

			case 101:
				String folg = (String) msg.obj;
				// The failure toast appears only when the info text parses to 1; a text that is
				// not a number makes parseInt throw.
				if (Integer.parseInt(folg) == 1) {
					Toast.makeText(
							m_contex,
							getResources().getString(
									R.string.signatureChange_updata_fail), 0)
							.show();
				}
				break;

			}

		}

	};

	@Override
	protected void onResume() {
		super.onResume();

		// 统计时长
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();

		// 统计时长
		MobclickAgent.onPause(this);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// The count uses the trimmed text, so leading and trailing spaces do not count toward the
		// 30-character limit.
		mContent = input_et.getText().toString().trim();
		int mLeng = mContent.length();
		// Exactly 30 characters shows 0 left; more than 30 shows a toast and leaves the label at
		// its last value, since the extra text is not removed.
		if (mLeng >= 30) {
			if (mLeng != 30) {
				Toast.makeText(m_contex, "输入已满,请删除部分汉字", 0).show();
			} else {
				int mFlog = 30 - mLeng;
				number_tv.setText("还可输入" + mFlog + "个字");
			}

		} else {
			int mFlog = 30 - mLeng;
			number_tv.setText("还可输入" + mFlog + "个字");
		}

	}

}
