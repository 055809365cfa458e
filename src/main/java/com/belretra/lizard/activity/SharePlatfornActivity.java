/*
 * Shows the user's promo code with a highlighted explanation and lets them share a download page
 * to a WeChat chat. onCreate registers the app with the WeChat API, then init reads the promo
 * code, findView and setOnCleckListen wire the views, and setInitData fills them, an order that
 * lets setInitData use the code read by init. One onClick serves both the activity's views and the
 * share dialog's row; the dialog is kept in a field so that the row's click can dismiss it before
 * sending the share request.
 */
package com.belretra.lizard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.lizard.R;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.sp.UserInformSP;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：享受朋友优惠
 * 
 */
public class SharePlatfornActivity extends Activity implements View.OnClickListener {
	private IWXAPI m_api;
	/**
	 * Not read anywhere in this class.
	 */
	private static final int THUMB_SIZE = 150;
	private AlertDialog dialog;
	private Button left_btn;
	private ImageButton im_btn;
	private Context m_context;
	private TextView notication_tv, code_tv;
	private String combom_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The WeChat API object is created and registered before any view is set up, so it is
		// ready when shareToWeiXin runs.
		super.onCreate(savedInstanceState);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		m_api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// 将该app注册到微信
		m_api.registerApp("YOUR_WECHAT_APP_ID");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shareplatform);
		init();
		findView();
		setOnCleckListen();
		setInitData();

	}

	private void init() {
		LizardApplicaction app = LizardApplicaction.getInstance();
		app.addList(this);
		m_context = this;// 提供上下文
		combom_code = UserInformSP.getIntance().getPromoCode();
	}

	private void setOnCleckListen() {
		left_btn.setOnClickListener(this);
		im_btn.setOnClickListener(this);
		notication_tv.setOnClickListener(this);
	}

	private void findView() {
		left_btn = (Button) findViewById(R.id.shareplatform_top_left);
		im_btn = (ImageButton) findViewById(R.id.shareplatform_share_iv);
		notication_tv = (TextView) findViewById(R.id.shareplatform_promocode_notication);
		code_tv = (TextView) findViewById(R.id.shareplatform_promocode_code);
	}

	private void setInitData() {
		String notication = getResources().getString(
				R.string.shareplatform_notication);
		SpannableStringBuilder style = new SpannableStringBuilder(notication);
		// Colors characters at indices 28 to 32 red; the string resource must be at least 33
		// characters long, or setSpan throws.
		style.setSpan(new ForegroundColorSpan(Color.RED), 28, 33,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		notication_tv.setText(style);
		// A null code or one made of a single space leaves the layout's default text in code_tv.
		if (combom_code != null && !combom_code.equals(" ")) {
			code_tv.setText(combom_code);
		}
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shareplatform_top_left:
			finish();
			break;
		// The dialog row reuses this activity as its click listener, so its tap comes back to this
		// method as the share_paltform_rl case.
		case R.id.shareplatform_share_iv:
			AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
			LayoutInflater inflater = LayoutInflater.from(m_context);
			View sharedialog = inflater.inflate(R.layout.shareplatform_dialog,
					null);
			RelativeLayout share_platform = (RelativeLayout) sharedialog
					.findViewById(R.id.share_paltform_rl);
			share_platform.setOnClickListener(this);
			builder.setView(sharedialog);
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			break;
		case R.id.shareplatform_promocode_notication:
			Intent mIntent = new Intent(this, ExplainActivity.class);
			mIntent.putExtra("MPARENT", "SHAREPLATFORM");
			startActivity(mIntent);
			break;
		// Reached only after the share dialog has been built, because that row exists only in the
		// dialog layout, so dialog is non-null here.
		case R.id.share_paltform_rl:
			dialog.dismiss();
			shareToWeiXin();
			break;
		}
	}

	private void shareToWeiXin() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "https://download.example:8080/yidaojia-app/static/download.html";

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "蜥蜴洗车你身边的车辆服务专家，送你蜥蜴洗车红包!";
		// The promo code read in init is put into the message text as is, even when it is null or
		// blank.
		msg.description = "服务更贴心，分享更优惠。支付订单时填写优惠码" + combom_code + "即可获得5元红包，红包可抵扣支付金额。";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// WXSceneSession sends the page to a single chat, not to the timeline.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		m_api.sendReq(req);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}

	/**
	 * Makes a transaction id from the type plus the current time in milliseconds, for example
	 * "webpage" followed by that count; a null type gives the time alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
