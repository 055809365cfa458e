/*
 * Shows the result of a scan (the scanned text and an image passed in the launching intent) and
 * lets the user submit that text as a red-packet code for exchange. init reads the text from the
 * intent extras, initViewData fills the views, and the confirm view calls exchangeCodeHttp, which
 * posts the token and code through a request task. The request callback does not touch views. It
 * posts message 100 on success, or 101 with a status string on failure, to m_handle. m_handle
 * closes the progress dialog and shows the matching toast; on success it opens the wallet screen
 * and finishes this one.
 */
package com.belretra.lizard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ScanningAfterActivity extends LizardBaseActivity implements View.OnClickListener{
	private Button top_left; // 返回
	private TextView result_tv, sure_tv;// 扫描结果，确认兑换
	private ImageView result_iv;// 二维码扫描的图片编码
	private String m_token,m_result;
	private Context m_context;
	private Intent m_intent;
	private Bundle bundle;
	private LizardReqManageTask manage_task;// 红包兑换请求
	/**
	 * Built with the no-argument constructor while the activity is created, so it handles messages
	 * on that thread, and all toasts and navigation after a request happen here rather than in the
	 * request callback. what 100 means the exchange succeeded; what 101 carries a status code as a
	 * String in obj.
	 */
	private Handler m_handle = new Handler() {

		public void handleMessage(
				Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 100:
				dismissProgressDialog();
				Toast.makeText(m_context, m_context.getResources()
						.getString(R.string.userwallet_exchange_repack_success), Toast.LENGTH_SHORT)
						.show();
				// Success leaves this screen: the wallet is opened and finish() drops the scan
				// result, so Back does not return to it.
				Intent m_Intent = new Intent(ScanningAfterActivity.this, UserWalletActivity.class);
				startActivity(m_Intent);
				finish();
				break;
			case 101:
				dismissProgressDialog();
				String m_msg = (String) msg.obj;
				// obj must hold a decimal integer string. The callback passes "-1" for an invalid
				// response, and server info codes 1 to 5 each pick their own message. Any other
				// code shows nothing; for example, info "7" only closes the dialog.
				switch (Integer.parseInt(m_msg)) {
				case -1:
					Toast.makeText(m_context, m_context.getResources()
							.getString(R.string.userwallet_exchange_repack_error), Toast.LENGTH_SHORT)
							.show();					
					break;
				case 1:
					Toast.makeText(m_context, m_context.getResources()
							.getString(R.string.userwallet_exchange_repack_fail), Toast.LENGTH_SHORT)
							.show();					
					break;					
				case 2:
					Toast.makeText(m_context, m_context.getResources()
							.getString(R.string.userwallet_exchange_repack_noexit), Toast.LENGTH_SHORT)
							.show();					
					break;
				case 3:
					Toast.makeText(m_context, m_context.getResources()
							.getString(R.string.userwallet_exchange_repack_already), Toast.LENGTH_SHORT)
							.show();					
					break;
				case 4:
					Toast.makeText(m_context, m_context.getResources()
							.getString(R.string.userwallet_exchange_repack_no), Toast.LENGTH_SHORT)
							.show();					
					break;
				case 5:
					Toast.makeText(m_context, m_context.getResources()
							.getString(R.string.userwallet_exchange_repack_outtime), Toast.LENGTH_SHORT)
							.show();					
					break;
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void oncreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_scanningafter);
		LizardApplicaction.getInstance().addList(this);
	}

	@Override
	public void init() {
		m_context = ScanningAfterActivity.this;
		manage_task = new LizardReqManageTask(m_context);
		m_intent = getIntent();
		// Extras may be absent, in which case m_result stays null and exchangeCodeHttp refuses to
		// send.
		bundle = m_intent.getExtras();
		m_token = UserInformSP.getIntance().getUserToken();
		if (bundle != null) {
			m_result = bundle.getString("result");
		}
	}

	@Override
	public void findViewById() {
		top_left = (Button) findViewById(R.id.scanningafter_top_left);
		result_tv = (TextView) findViewById(R.id.scanningafter_result_tv);
		result_iv = (ImageView) findViewById(R.id.scanningafter_result_iv);
		sure_tv = (TextView) findViewById(R.id.scanning_sure_tv);
	}

	@Override
	public void viewListener() {
		top_left.setOnClickListener(this);
		sure_tv.setOnClickListener(this);
	}

	@Override
	public void initViewData() {
		// Null or empty text leaves result_tv showing whatever text the layout defines.
		if(m_result != null && !m_result.equals("")){
			result_tv.setText(m_result);
		}
		if(m_intent != null){
			// If the bitmap extra is missing, getParcelableExtra returns null and
			// setImageBitmap(null) leaves the image view empty.
			result_iv.setImageBitmap((Bitmap) m_intent.getParcelableExtra("bitmap"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(ScanningAfterActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(ScanningAfterActivity.this);
	}

	@Override
	public boolean onBackKeyDown() {
		finish();
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scanningafter_top_left:
			finish();
			break;
		case R.id.scanning_sure_tv:
			exchangeCodeHttp();
			break;

		default:
			break;
		}

	}
	public void exchangeCodeHttp() {
		// A null code is rejected before any network check; the toast text says the red-packet
		// code is empty.
		if(m_result == null || m_result.equals(" ")){
			Toast.makeText(m_context, "红包码为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TANetWorkUtil.isNetworkConnected(m_context)) {
			Toast.makeText(m_context, getResources().getString(R.string.http_net_error),
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			// The token is read again at send time, so a value stored since init is used. An empty
			// token stops the request before the progress dialog appears.
			String m_token = UserInformSP.getIntance().getUserToken();
			if (TextUtils.isEmpty(m_token)) {
				Toast.makeText(ScanningAfterActivity.this, getResources().getString(R.string.token_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Only m_handle closes the dialog shown here, so every path in the callback below
			// posts a message to it.
			showProgressDialog();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", m_token);
			map.put("code", m_result);
			manage_task.startPostTask("yidaojia-app/user/userRedPacket/addRedPacketToUser", map, new ILizardReqListener() {

				@Override
				public void onComplete(LizardResponse response,
									   Exception exception) {
					// When the response is not valid a generic error is posted, so the progress
					// dialog is closed and the error toast shown.
					if (response.isValid()) {
						if (response.isOKCode()) {
							// Success passes the response's object content, but handleMessage does
							// not read obj for case 100.
							m_handle.sendMessage(m_handle.obtainMessage(100, response.getmObjCon()));
						} else {
							// The server's info string becomes the status code that handleMessage
							// parses to choose a toast.
							m_handle.sendMessage(m_handle.obtainMessage(101, response.getInfo()));
						}
					} else {
						m_handle.sendMessage(m_handle.obtainMessage(101, "-1"));
					}
				}
			}, false, false);
		}

	}
}
