/*
 * Lets the user edit their nickname and pick a gender, then posts both to the update-user
 * endpoint. Saved values from UserInformSP prefill the text field and radio buttons. The confirm
 * tap validates the nickname, encodes the gender as "1" for the male button or "2" otherwise, and
 * calls submitNickData. The network callback only posts a code of 100, 101 or 102 to m_handler.
 * The handler does all screen updates on the thread that created the activity and, on success,
 * returns the nickname and a gender title with result code nickCode before finishing.
 */
package com.belretra.lizard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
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

public class NickChangeActivity extends LizardBaseActivity implements OnCheckedChangeListener,OnClickListener{
	
	private static final String TAG=NickChangeActivity.class.getName();
	private Intent intent;
	private LizardReqManageTask manage_task;
	private UserInformSP informSP;
	private String nick,user_nick;
	/**
	 * Holds "1" or "2" when the request is sent; the success branch of the handler then overwrites
	 * it with a display title.
	 */
	private String mGender;
	private RadioButton man_bx,woman_bx;
	private Button left_btn;
	private EditText input_et;
	/**
	 * Result code set on success, alongside the NICK and GENDER extras.
	 */
	private static final int nickCode=2;
	private TextView m_sure;
	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_nickchange);
		LizardApplicaction.getInstance().addList(this);
	}

	/**
	 * Every message first dismisses the progress dialog shown in submitNickData, whatever its
	 * code.
	 */
	private Handler m_handler=new Handler(){
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 100:
				Toast.makeText(NickChangeActivity.this, getResources().getString(R.string.userinform_updata_nick_success), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(NickChangeActivity.this,UserInformActivity.class);
				// Turns the sent code into a display title: "1" becomes the male title, and "2" or
				// any other value the female one, so GENDER carries text rather than the code.
				if(mGender.equals("1")){
					mGender="先生";
				}else{
					mGender="女士";
				}
				intent.putExtra("NICK", nick);
				intent.putExtra("GENDER", mGender);
				setResult(nickCode, intent);
				finish();
				break;

			case 101:
				// Code 101 carries the server's info string as obj; a failure toast appears only
				// when it parses to 1, and other values just close the dialog.
				String folg=(String) msg.obj;
				if(Integer.parseInt(folg)==1){
					Toast.makeText(NickChangeActivity.this, getResources().getString(R.string.userinform_updata_nick_fail), Toast.LENGTH_SHORT).show();
				}
				break;

			case 102:
				Toast.makeText(NickChangeActivity.this, getResources().getString(R.string.userinform_updata_nick_fail), Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
		
		
	};
	@Override
	public void init() {
		informSP=UserInformSP.getIntance();
		manage_task=new LizardReqManageTask(this);
	}

	@Override
	public void findViewById() {
		man_bx = (RadioButton) findViewById(R.id.nickchange_man_rb);
		woman_bx = (RadioButton) findViewById(R.id.nickchange_woman_rb);
		input_et=(EditText) findViewById(R.id.nickchange_input_et);
		left_btn=(Button) findViewById(R.id.nickchange_top_left);
		m_sure=(TextView) findViewById(R.id.nickchange_sure_btn);
	}

	@Override
	public void viewListener() {
		man_bx.setOnCheckedChangeListener(this);
		woman_bx.setOnCheckedChangeListener(this);
		left_btn.setOnClickListener(this);
		m_sure.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		// With no preferences instance the field stays empty and the male button is checked.
		if(informSP==null){
			man_bx.setChecked(true);
			return;
		}
		String nickName=informSP.getName();
		String gender=informSP.getUserSex();
		// A single space counts as no nickname, as on confirm; the cursor is placed after the
		// prefilled text.
		if(!TextUtils.isEmpty(nickName)&&!nickName.equals(" ")){
			input_et.setText(nickName);
			int mLength=nickName.length();
			input_et.setSelection(mLength);
		}
		// Only a stored "1" selects male; null or any other value selects female.
		if(gender!=null){
			if(gender.equals("1")){
				man_bx.setChecked(true);
			}else{
				woman_bx.setChecked(true);
			}
		}else{
			woman_bx.setChecked(true);
		}
		
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public boolean onBackKeyDown() {
		finish();
		return false;
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.nickchange_man_rb:
			if(isChecked){
				woman_bx.setChecked(false);
			}
			break;

		case R.id.nickchange_woman_rb:
			if(isChecked){
			
				man_bx.setChecked(false);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nickchange_top_left:
			finish();
			break;

		case R.id.nickchange_sure_btn:   //点击确定按钮，吐数据给接口。
			// Only the empty string and a single space are rejected with a toast; any other text
			// is sent as typed.
			nick=input_et.getText().toString().toString();
			if(TextUtils.isEmpty(nick)||nick.equals(" ")){
				Toast.makeText(this, getResources().getString(R.string.lizard_input_no_data), Toast.LENGTH_SHORT).show();
				return ;
			}else{
				if(man_bx.isChecked()){
					mGender="1";
				}else{
					mGender="2";
				}
				submitNickData();
			}
			break;
		}
	}

/**
 * 修改昵称
 */
	private void submitNickData() {
		// Returns with only a log entry when nick is empty or a single space.
		if(TextUtils.isEmpty(nick)||nick.equals(" ")){
			Log.i(TAG, "nick为空");
			return;
		}
		String m_token=UserInformSP.getIntance().getUserToken();
		// Without a stored token no request is sent and no dialog is shown, so there is nothing
		// for the handler to dismiss.
		if(TextUtils.isEmpty(m_token)){
			Toast.makeText(this, getResources().getString(R.string.token_error), Toast.LENGTH_SHORT).show();
		}else {
			showProgressDialog();
			Map<String, String> map=new HashMap<String, String>();
			map.put("token", m_token);
			map.put("nickName", nick);
			map.put("uSex", mGender);
			// Sends token, nickName and uSex as the POST parameters.
			manage_task.startPostTask("yidaojia-app/user/updateUser",map,new ILizardReqListener() {
				
				@Override
				public void onComplete(LizardResponse response, Exception e) {
					// An invalid response sends code 102, so the handler still closes
					// the progress dialog.
					if(response.isValid()){
						// Valid responses split on isOKCode: OK sends 100, otherwise 101 with
						// getInfo as the payload.
						if(response.isOKCode()){
							m_handler.sendMessage(m_handler.obtainMessage(100));
						}else{
							m_handler.sendMessage(m_handler.obtainMessage(101,response.getInfo()));
						}
					}else{
						m_handler.sendMessage(m_handler.obtainMessage(102));
					}
				}
			},false,false);
		}
	}

}
