/*
 * Runs a background form POST that binds or unbinds a push channel ID for a user token, then logs
 * how the server answered. The first execute argument selects the branch: "0" posts the token and
 * channel ID to the bind endpoint, and any other value posts only the token to the unbind
 * endpoint. doInBackground returns one of four things: the response body, the marker "9999" for a
 * non-200 status, a stack-trace string when anything throws, or null when a 200 reply has no
 * entity. onPostExecute then reads the "msg" field as JSON, and uses the flog field stored on the
 * worker thread to pick the bind or unbind log text.
 */
package com.belretra.lizard.task;

import android.os.AsyncTask;
import android.util.Log;

import com.belretra.lizard.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定或解绑百度推送channelID
 * 
 */
public class LizardBindChannelIdTask extends AsyncTask<String, Void, String> {

	private static final String TAG = LizardBindChannelIdTask.class.getName();
	private String strResult = null;
	/**
	 * Holds the bind/unbind flag from params[0] so that onPostExecute, which runs after
	 * doInBackground on the UI thread, can tell which operation finished.
	 */
	private String flog = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Expected arguments are ("0", token, channelId) to bind or (otherFlag, token) to unbind;
		// the bind branch reads params[2], so it needs all three.
		flog = params[0];
		try {
			// 判断是绑定还是解绑
			if (flog.equals("0")) {
				String mToken = params[1];
				String mChannelId = params[2];
				String mUrl = "https://api.carwash.example:8080/wash-app/common/bindPushInfo";
				// 1----------构造请求参数
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("token", mToken));
				param.add(new BasicNameValuePair("appType", "0"));
				param.add(new BasicNameValuePair("channelId", mChannelId));
				param.add(new BasicNameValuePair("device", "3"));
				// 2---------/// Post请求 请求到实体类
				HttpPost request = new HttpPost(mUrl);
				// The form is encoded as UTF-8, so the token and channel ID are sent
				// percent-encoded, for example "a b" becomes "a+b".
				request.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
				HttpClient client = Utils.getHttpClient();
				// 3------------发送请求
				HttpResponse response = client.execute(request);
				// 如果成功
				if (response.getStatusLine().getStatusCode() == 200) {
					// 相应实体类
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						InputStream is = entity.getContent();
						StringBuilder stringBuilder = new StringBuilder();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(is));
						// Lines are appended without their line breaks, so a body split over
						// several lines reaches the JSON parser as one joined string.
						String line = reader.readLine();
						while (line != null) {
							stringBuilder.append(line);
							line = reader.readLine();
						}
						strResult = stringBuilder.toString();
						Log.i(TAG, "strResult返回:" + strResult);
						return strResult;
					}

				} else {
					// "9999" marks any non-200 status; onPostExecute treats it like null and
					// parses no JSON.
					strResult = "9999";
					Log.i(TAG, "strResult返回:" + strResult);
					return strResult;
				}
			} else {
				String mToken = params[1];
				String mUrl = "https://api.carwash.example:8080/wash-app/common/unBindPushInfo";
				// 1----------构造请求参数
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("token", mToken));
				param.add(new BasicNameValuePair("appType", "0"));
				// 2---------/// Post请求 请求到实体类
				HttpPost request = new HttpPost(mUrl);
				request.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
				HttpClient client = Utils.getHttpClient();
				// 3------------发送请求
				HttpResponse response = client.execute(request);
				// 如果成功
				if (response.getStatusLine().getStatusCode() == 200) {
					// 相应实体类
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						InputStream is = entity.getContent();
						StringBuilder stringBuilder = new StringBuilder();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(is));
						String line = reader.readLine();
						while (line != null) {
							stringBuilder.append(line);
							line = reader.readLine();
						}
						strResult = stringBuilder.toString();
						Log.i(TAG, "strResult返回:" + strResult);
						return strResult;
					}

				} else {
					strResult = "9999";
					Log.i(TAG, "strResult返回:" + strResult);
					return strResult;
				}
			}

		} catch (Exception e) {
			Log.i(TAG, "strResult返回:" + strResult);
			// The stack trace is returned as the result, so onPostExecute tries to parse it as
			// JSON, and the resulting JSONException is printed there.
			StringWriter ac = new StringWriter();
			PrintWriter pc = new PrintWriter(ac, true);
			e.printStackTrace(pc);
			String s = ac.toString();
			Log.i(TAG, "strResult错误的结果返回:" + s);
			return s;
		}
		// Reached only when a 200 reply has no entity; strResult is still null because an
		// AsyncTask instance runs once, so the callback logs the unknown-reason message.
		Log.i(TAG, "strResult返回:" + strResult);
		return strResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null || result.equals("9999")) {
			Log.i(TAG, "解除或者绑定未知原因");
		} else {
			try {
				// A body that has no "msg" key also throws JSONException and is only printed.
				JSONObject jsonResult = new JSONObject(result.toString());
				String msg = jsonResult.getString("msg");
				// "0" means success and "1" means failure; any other msg value goes to the generic
				// unknown-reason log.
				if (msg.equals("0")) {
					if (flog.equals("0")) {
						Log.i(TAG, "绑定百度channelID成功");
					} else {
						Log.i(TAG, "解绑百度channelID成功");
					}
				} else if (msg.equals("1")) {
					if (flog.equals("0")) {
						Log.i(TAG, "绑定百度channelID失败");
					} else {
						Log.i(TAG, "解绑百度channelID失败");
					}
				} else {
					Log.i(TAG, "未知原因");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
