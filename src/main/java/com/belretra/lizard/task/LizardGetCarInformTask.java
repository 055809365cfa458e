/*
 * Downloads the car model catalogue with a GET request to the URL passed as the only execute
 * argument, and saves it as one flat list of models. doInBackground returns the body, "9999" for a
 * non-200 status, a stack-trace string on any exception, or null when the URL is empty or a 200
 * reply has no entity. onPostExecute parses the body and, only when "msg" is "0", hands the whole
 * object to quitData on the UI thread. quitData builds a three-level tree (groups keyed by
 * carWord, their models, each model's series) from the "data" array, copies every model into a
 * single list, and passes that list to Utils.saveCarInformToFile.
 */
package com.belretra.lizard.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.belretra.lizard.activity.bean.CarDataBean;
import com.belretra.lizard.activity.bean.CarModels;
import com.belretra.lizard.activity.bean.CarSeries;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取车标信息
 */
public class LizardGetCarInformTask extends AsyncTask<String, Void, String> {

	private static final String TAG = LizardGetCarInformTask.class.getName();
	private String strResult = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		try {
			// 1----------构造请求参数
			String mUrl = params[0];
			// 2---------/// Get请求 请求到实体类
			if (!TextUtils.isEmpty(mUrl)) {
				// An empty or null URL skips the request entirely and falls through to the final
				// return with a null result.
				HttpGet request = new HttpGet(mUrl);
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
						Log.i(TAG, "strResult0返回:" + strResult);
						return strResult;
					}

				} else {
					strResult = "9999";
					Log.i(TAG, "strResult1返回:" + strResult);
					return strResult;
				}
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
		// Returns null in two cases, an empty URL or an entity-less 200 reply; onPostExecute logs
		// both as the 9999 failure.
		Log.i(TAG, "strResult4返回:" + strResult);
		return strResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result == null || result.equals("9999")) {
			Log.i(TAG, "获取车标信息失败9999");
		} else {
			try {
				JSONObject jsonResult = new JSONObject(result.toString());
				String msg = jsonResult.getString("msg");
				// Any msg other than "0" only logs, so nothing is saved and any previously saved
				// catalogue is left untouched.
				if (msg.equals("0")) {// 获取车标信息成功
					quitData(jsonResult);
				} else if (msg.equals("1")) {
					Log.i(TAG, "获取车标信息失败msg=1");
				} else {
					Log.i(TAG, "获取车标信息失败msg未知");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * JSONException is caught inside, so the declared throws never reaches the caller. One missing
	 * key or wrongly typed value anywhere in the tree aborts the whole parse, and nothing is
	 * saved.
	 */
	public void quitData(JSONObject jsonResult) throws JSONException {
		try {
			JSONArray dataArray = jsonResult.getJSONArray("data");
			List<CarDataBean> carInformList = new ArrayList<CarDataBean>();
			// Expected shape: data[i] = {carWord, models:[{carWord, id, modelPic, name,
			// series:[{id, modelId, name, wheelBaseId}]}]}.
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.getJSONObject(i);
				CarDataBean carDataBean = new CarDataBean();
				carDataBean.setCarWord(obj.getString("carWord"));
				JSONArray modelsArray = obj.getJSONArray("models");
				List<CarModels> carModelslist = new ArrayList<CarModels>();
				for (int j = 0; j < modelsArray.length(); j++) {
					JSONObject modelsObj = modelsArray.getJSONObject(j);
					CarModels carModels = new CarModels();
					carModels.setCarWord(modelsObj.getString("carWord"));
					// Numeric ids are read with getInt and stored as strings, so 12 becomes "12";
					// a non-numeric id throws and aborts the parse.
					carModels.setId(String.valueOf(modelsObj.getInt("id")));
					carModels.setModelPic(modelsObj.getString("modelPic"));
					carModels.setName(modelsObj.getString("name"));
					JSONArray seriesArray = modelsObj.getJSONArray("series");
					List<CarSeries> carSerieslist = new ArrayList<CarSeries>();
					for (int k = 0; k < seriesArray.length(); k++) {
						JSONObject seriesObj = seriesArray.getJSONObject(k);
						CarSeries carSeries = new CarSeries();
						carSeries.setId(String.valueOf(seriesObj.getInt("id")));
						carSeries.setModelId(String.valueOf(seriesObj
								.getInt("modelId")));
						carSeries.setName(seriesObj.getString("name"));
						carSeries.setWheelBaseId(String.valueOf(seriesObj
								.getInt("wheelBaseId")));
						carSerieslist.add(carSeries);
					}
					carModels.setCarSerieslist(carSerieslist);
					carModelslist.add(carModels);
				}
				carDataBean.setCarModelslist(carModelslist);
				carInformList.add(carDataBean);
			}

			// Flattens the groups in order. For example, two groups holding 3 and 1 models give a
			// list of 4 models, with the first group's 3 first.
			List<CarModels> carModels = new ArrayList<CarModels>();
			for (int p = 0; p < carInformList.size(); p++) {
				List<CarModels> carModelsList = carInformList.get(p)
						.getCarModelslist();
				for (int k = 0; k < carModelsList.size(); k++) {
					// Each copy takes the same scalar fields, and the series list is passed by
					// reference rather than rebuilt, so the copy and the tree share the same
					// CarSeries objects.
					CarModels carModelss = new CarModels();
					carModelss.setId(carModelsList.get(k).getId());
					carModelss.setName(carModelsList.get(k).getName());
					carModelss.setModelPic(carModelsList.get(k).getModelPic());
					carModelss.setCarWord(carModelsList.get(k).getCarWord());
					carModelss.setCarSerieslist(carModelsList.get(k)
							.getCarSerieslist());
					carModels.add(carModelss);
				}
			}
			// The log message depends only on the boolean the save returns; no result is passed
			// back to any caller.
			boolean b = Utils.saveCarInformToFile(carModels);
			if (b) {
				Log.i(TAG, "获取车标信息成功并保存");
			} else {
				Log.i(TAG, "获取车标信息失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
