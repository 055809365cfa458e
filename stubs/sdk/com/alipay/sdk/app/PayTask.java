// Stand-in for the Alipay SDK's PayTask (the Alipay app and its billing are not here). pay()
// answers unpaid (resultStatus 6001, cancelled by the user) unless a test called
// answerPaidForTest(true); then it first notifies the order's notify_url the way Alipay notifies a
// merchant (GET ?out_trade_no=..&total_fee=..&trade_status=TRADE_SUCCESS) and answers 9000.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

	private static final String TAG = "PayTaskStandIn";
	private static final String DEFAULT_NOTIFY_URL = "http://api.carwash.example:8080/yidaojia-app/pay/notify";

	private static volatile boolean answerPaid = false;

	/**
	 * The activity is ignored here; the Alipay SDK's PayTask uses it to show its payment screens.
	 */
	public PayTask(Activity activity) {
	}

	/** For tests only: whether payments answer paid (true) or cancelled (false, the default). */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/** Pays the order described by orderInfo (key="value" pairs joined by &). Blocks. */
	public String pay(String orderInfo) {
		if (!answerPaid) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		Map<String, String> order = new HashMap<String, String>();
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
		while (m.find()) {
			order.put(m.group(1), m.group(2));
		}
		String notifyUrl = order.containsKey("notify_url") ? order.get("notify_url") : DEFAULT_NOTIFY_URL;
		String url = notifyUrl + (notifyUrl.contains("?") ? "&" : "?") + "out_trade_no="
				+ encode(order.get("out_trade_no")) + "&total_fee=" + encode(order.get("total_fee"))
				+ "&trade_status=TRADE_SUCCESS";
		// Here the device calls notify_url itself; with Alipay, its servers notify the merchant.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			Log.i(TAG, "pay notify " + url + " -> " + connection.getResponseCode());
			connection.disconnect();
		} catch (Exception e) {
			Log.e(TAG, "pay notify " + url + " failed", e);
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
