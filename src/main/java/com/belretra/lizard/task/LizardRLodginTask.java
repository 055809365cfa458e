/*
 * Posts the user's token to a user-info endpoint and, on a "msg" of "0", writes the returned
 * profile into the UserInformSP singleton. After that it starts the follow-up work: push channel
 * binding, the car catalogue download and a broadcast. doInBackground follows the same result
 * scheme as the other tasks: the body, "9999", a stack-trace string, or null. quitData marks the
 * user logged out when "data" is null and otherwise overwrites the stored profile, then runs the
 * same follow-ups in both cases. The Context from the constructor is used only in quitData, for
 * the bind call and for sendBroadcast.
 */
package com.belretra.lizard.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.belretra.lizard.sp.UserInformSP;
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
 * 注册登陆任务
 * 
 */
public class LizardRLodginTask extends AsyncTask<String, Void, String> {

	/**
	 * Must stay valid until onPostExecute runs, since quitData sends the broadcast and starts
	 * binding with it.
	 */
	private Context mContext;

	public LizardRLodginTask(Context context) {
		this.mContext = context;
	}

	private static final String TAG = LizardRLodginTask.class.getName();
	private String strResult = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Read before the try, so calling execute with no arguments throws out of doInBackground
		// instead of producing a stack-trace result.
		String mToken = params[0];
		try {
			// 1----------构造请求参数
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			String mUrl = "https://api.carwash.example:8080/wash-app/user/getUserInfo";
			param.add(new BasicNameValuePair("token", mToken));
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
					// 返回内容含用户密码，只记录长度
					Log.i(TAG, "strResult0返回:" + strResult.length());
					// The full body is still returned to onPostExecute, which needs the profile
					// fields, password included, for quitData.
					return strResult;
				}

			} else {
				strResult = "9999";
				Log.i(TAG, "strResult1返回:" + strResult);
				return strResult;
			}
		} catch (Exception e) {
			Log.i(TAG, "strResult2返回:" + strResult);
			StringWriter ac = new StringWriter();
			PrintWriter pc = new PrintWriter(ac, true);
			e.printStackTrace(pc);
			String s = ac.toString();
			Log.i(TAG, "strResult3错误的结果返回:" + s);
			return s;
		}
		Log.i(TAG, "strResult4返回:" + strResult);
		return strResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null || result.equals("9999")) {
			Log.i(TAG, "登入失败");
		} else {
			try {
				JSONObject jsonResult = new JSONObject(result.toString());
				String msg = jsonResult.getString("msg");
				if (msg.equals("0")) {// 登入成功
					// Any msg other than "0" only logs, leaving the stored login state unchanged
					// and skipping every follow-up.
					quitData(jsonResult);
				} else if (msg.equals("1")) {
					Log.i(TAG, "登入失败");
				} else {
					Log.i(TAG, "未知原因");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 登入信息的保存
	 * 
	 * @param jsonResult
	 * @throws JSONException
	 */
	public void quitData(JSONObject jsonResult) throws JSONException {

		// All profile writes below go to this shared instance, so other screens read the new
		// values through it.
		UserInformSP userInformSP = UserInformSP.getIntance();
		// 判断是否返回数据
		if (jsonResult.isNull("data")) {// 没有返回数据
			// 登出动作
			userInformSP.setIsLogin(false);
		} else {
			// CouponCode here holds the address: province and city joined with no separator, for
			// example "Hebei" and "Baoding" give "HebeiBaoding".
			String CouponCode;
			String usedCouponCode;// 使用优惠码
			JSONObject dataObject = jsonResult.getJSONObject("data");
			// When the stored phone matches the returned uname, userClean runs before the fields
			// are rewritten; for a different or absent phone, the old values are simply
			// overwritten one by one.
			if ((userInformSP.getPhone() != null)
					&& userInformSP.getPhone().equals(
							dataObject.getString("uname"))) {
				// 重新登入动作
				userInformSP.userClean();
			}
			CouponCode = dataObject.getString("permanentProvince")
					+ dataObject.getString("permanentCity");

			userInformSP.setAddress(CouponCode);

			userInformSP.setAge(dataObject.getString("ageGroup"));
			userInformSP.setIsChangePassWorld(false);
			// getInt, getDouble and getString throw on a missing or mistyped key, which leaves the
			// fields written so far in place and skips the follow-up calls below.
			userInformSP.setIsFirstOrder(dataObject.getInt("firstOrderFlag"));
			userInformSP.setIsUserMoney(dataObject.getDouble("umoney"));
			usedCouponCode = dataObject.getString("usedCouponCode");
			// An empty used-coupon string stores false; any non-empty string stores true.
			if (TextUtils.isEmpty(usedCouponCode)) {
				userInformSP.setIsUserPromoCode(false);
			} else {
				userInformSP.setIsUserPromoCode(true);
			}
			userInformSP.setName(dataObject.getString("nickName"));
			userInformSP.setPassworld(dataObject.getString("upass"));
			userInformSP.setPhone(dataObject.getString("uname"));
			userInformSP.setPhoto(dataObject.getString("upic"));
			userInformSP.setPromoCode(dataObject.getString("couponCode"));
			userInformSP.setSignature(dataObject.getString("signature"));
			userInformSP.setUserSex(String.valueOf(dataObject.getInt("usex")));
			// Set last, so the user is marked logged in only after every profile field has parsed.
			userInformSP.setIsLogin(true);
		}

		// Runs after both branches, so the bind request is sent with flag "0" even when "data" was
		// null and the user was just logged out.
		Utils.bindOrUnBindBaiDuChannelId(mContext, "0");
		// 启动线程获取车标
		String mUrl = "https://api.carwash.example:8080/wash-app/user/carModel/getAllCarModelAndSeries";
		// A new task instance is needed on each call because an AsyncTask can be executed only
		// once.
		new LizardGetCarInformTask().execute(mUrl);
		// Receivers registered for this action string are notified without extras, so they must
		// read the new state from UserInformSP themselves.
		Intent intent = new Intent("com.belretra.lizard.homeFragment");
		mContext.sendBroadcast(intent);
		Log.i(TAG, "登入成功");
	}

}
