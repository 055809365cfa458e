// Stand-in for the WeChat open SDK (the WeChat app and WeChat Pay are not here). Its IWXAPI:
// - pay (PayReq): answers unpaid (errCode -2, cancelled) unless a test called
//   answerPaidForTest(true); then it first notifies the merchant backend the way WeChat Pay does
//   (GET http://api.carwash.example:8080/yidaojia-app/pay/notify?out_trade_no=<prepayId>
//   &trade_status=TRADE_SUCCESS) and answers errCode 0. The answer goes, as WeChat does it, to the
//   app's activity <package>.wxapi.WXPayEntryActivity, whose handleIntent call reads it back.
// - share (SendMessageToWX.Req): logs it, keeps it in sentRequests(), sends nothing on.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

	private static final String TAG = "WXAPIStandIn";
	private static final String NOTIFY_URL = "http://api.carwash.example:8080/yidaojia-app/pay/notify";
	private static final String EXTRA_ERRCODE = "_wxapi_errcode";
	private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";

	private static volatile boolean answerPaid = false;
	private static final List<SendMessageToWX.Req> sentRequests = new ArrayList<SendMessageToWX.Req>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		// Ignores appId; the WeChat SDK binds the handle to it.
		return new StandInAPI(context.getApplicationContext());
	}

	/** For tests only: whether payments answer paid (true) or cancelled (false, the default). */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/** The share requests taken so far. */
	public static List<SendMessageToWX.Req> sentRequests() {
		return sentRequests;
	}

	private static class StandInAPI implements IWXAPI {

		private final Context context;

		StandInAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			// Always true here; the WeChat SDK can report failed registration.
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req instanceof PayReq) {
				boolean paid = answerPaid;
				if (paid) {
					// Blocks on the notify call; WeChat SDK's sendReq just hands off.
					notifyPaid(((PayReq) req).prepayId);
				}
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(context.getPackageName(),
						"com.belretra.lizard.wxapi.WXPayEntryActivity"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
				intent.putExtra(EXTRA_ERRCODE, paid ? 0 : -2);
				context.startActivity(intent);
				return true;
			}
			if (req instanceof SendMessageToWX.Req) {
				SendMessageToWX.Req share = (SendMessageToWX.Req) req;
				String url = share.message.mediaObject instanceof WXWebpageObject
						? ((WXWebpageObject) share.message.mediaObject).webpageUrl : null;
				Log.i(TAG, "share: title=" + share.message.title + ", description="
						+ share.message.description + ", url=" + url);
				sentRequests.add(share);
				return true;
			}
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			// Only pay answers; the WeChat SDK also delivers share answers.
			if (intent == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -2);
			handler.onResp(resp);
			return true;
		}

		/**
		 * Tells the merchant backend the payment went through. Runs on its own thread (sendReq may
		 * be on the main thread) and waits for it.
		 */
		private void notifyPaid(String prepayId) {
			final String url;
			try {
				url = NOTIFY_URL + "?out_trade_no=" + URLEncoder.encode(String.valueOf(prepayId), "UTF-8")
						+ "&trade_status=TRADE_SUCCESS";
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
						Log.i(TAG, "pay notify " + url + " -> " + connection.getResponseCode());
						connection.disconnect();
					} catch (Exception e) {
						Log.e(TAG, "pay notify " + url + " failed", e);
					}
				}
			});
			thread.start();
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
