/*
 * Fetches a three-day weather forecast for a location on a background thread and saves the parsed
 * fields in preferences. doInBackground takes three strings, location, ak and mcode, posts them as
 * form fields with output=json, and returns the response body, the marker "9999" for a non-200
 * status, or a stack trace string if anything throws. onPostExecute parses that text on the main
 * thread and, when status is "success", fills a CityWeather from the date, city name and first
 * three weather_data entries, then writes each field through BDWeatherSP.
 */
package com.belretra.lizard.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.belretra.lizard.activity.bean.CityWeather;
import com.belretra.lizard.sp.BDWeatherSP;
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
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LizardWeatherTask extends AsyncTask<String, Void, String> {
    private static final String TAG = LizardWeatherTask.class.getName();
    private String url_path = "http://m.weather.com.cn/data/";
    /**
     * Result of the one background run; it stays null when a 200 response has no entity, and that
     * null is then returned.
     */
    private String strResult;
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(String... params) {//参数0请求的区域名称，参数1是请求者的ak，参数2是mcode
        // A null or empty location, ak or mcode skips the request and returns null, which
        // onPostExecute logs as an unknown error.
        if(!TextUtils.isEmpty(params[0])&&!TextUtils.isEmpty(params[1])&&!TextUtils.isEmpty(params[2])){//判断是否存在
            url_path = "http://api.map.baidu.com/telematics/v3/weather?";
            Log.i(TAG,"请求路径:"+url_path);
            try {
                HttpPost httpPost = new HttpPost(url_path);//根据地址拼装接口
                List<NameValuePair> param = new ArrayList<NameValuePair>();//加入请求的参数
                param.add(new BasicNameValuePair("location",params[0]));//表面请求的位置
                param.add(new BasicNameValuePair("ak",params[1]));//签名
                param.add(new BasicNameValuePair("output","json"));//表面请求的json格式
                param.add(new BasicNameValuePair("mcode",params[2]));//表明请求者的mcode,mcode为项目包名:SHA1;
                // The four parameters travel in the form-encoded POST body as UTF-8, not in the
                // query string.
                httpPost.setEntity(new UrlEncodedFormEntity(param, HTTP.UTF_8));//转换成utf-8
                HttpClient httpclient = Utils.getHttpClient();
                HttpResponse httpResponse = httpclient.execute(httpPost);
                // Any status other than 200 becomes the marker "9999", which onPostExecute checks
                // to skip parsing.
                if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    strResult = "9999";
                    Log.i(TAG,"strResult1返回:"+strResult);
                    return strResult;
                }else{
                    HttpEntity entity = httpResponse.getEntity();
                    if (entity != null) {
                        InputStream inputStream = entity.getContent();
                        StringBuilder builder = new StringBuilder();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        // Lines are joined without their line breaks; JSON parsing is unaffected.
                        String line = bufferedReader.readLine();
                        while (line != null) {
                            builder.append(line);
                            line = bufferedReader.readLine();
                        }
                        strResult = builder.toString();
                        Log.i(TAG,"strResult0返回:"+strResult);
                        return strResult;//返回结果
                    }
                }
            } catch (Exception e1) {
                // On any exception the stack trace text itself is returned; onPostExecute then
                // cannot parse it as a JSON object and only prints the JSONException.
                Log.i(TAG,"strResult2返回:"+strResult);
                StringWriter sw = new StringWriter();
                e1.printStackTrace(new PrintWriter(sw,true));
                String  sr = sw.toString();
                Log.i(TAG,"strResult错误的结果返回:"+sr);
                return sr;
            }
            // Reached when the status is 200 but the response has no entity.
            Log.i(TAG,"strResult3返回:"+strResult);
            return strResult;
        }else{
            Log.i(TAG,"location或则ak为空");
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {//执行完毕
        super.onPostExecute(result);
        // Both null and "9999" skip parsing and only log an unknown error.
        if(result!=null&&!result.equals("9999")){
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                CityWeather mCityWeather = new CityWeather();
                    // Any other status falls through and nothing is written to preferences.
                    if(jsonObject.getString("status").equals("success")){//表示获取到
                        mCityWeather.setCity_time(jsonObject.getString("date"));//设置日期
                        JSONArray mJSONArray = jsonObject.getJSONArray("results");//从第一层结构中解析到的存放预报数据JSON集合
                        // Each element of results writes the same CityWeather fields, so with
                        // several cities the last one wins; results [A, B] leaves B's name and
                        // forecasts.
                        for(int i =0;i<mJSONArray.length();i++){
                            JSONObject itemObjectone = mJSONArray.getJSONObject(i);
                            mCityWeather.setCity_name(itemObjectone.getString("currentCity"));//获取城市名字
                            // weather_data needs at least three entries, read as today, tomorrow
                            // and the day after; a shorter array throws JSONException before
                            // anything is saved.
                            JSONArray weatherArray = itemObjectone.getJSONArray("weather_data");
                            //================今天天气========================
                            JSONObject m2JSONObject =  weatherArray.getJSONObject(0);
                            mCityWeather.setCity_day(m2JSONObject.getString("date"));
                            mCityWeather.setCity_oneweather(m2JSONObject.getString("weather"));
                            //==================今天天气预报结束==============
                            //=================明天开始================
                            JSONObject m3JSONObject =  weatherArray.getJSONObject(1);
                            mCityWeather.setCity_tomorrow(m3JSONObject.getString("date"));
                            mCityWeather.setCity_twoweather(m3JSONObject.getString("weather"));
                            //=================明天天气预报结束===============
                            //==================后天开始=====================
                            JSONObject m4JSONObject =  weatherArray.getJSONObject(2);
                            mCityWeather.setCity_aftertomorrow(m4JSONObject.getString("date"));
                            mCityWeather.setCity_threeweather(m4JSONObject.getString("weather"));
                            //=================后天预报结束=====================
                        }
                        Log.i(TAG,"获取的天气预报数据"+mCityWeather.toString());
                        // The eight fields are written only after every results element parsed, so
                        // a parse failure leaves the stored values unchanged.
                        BDWeatherSP.getIntance().setCityTime(mCityWeather.getCity_time());
                        BDWeatherSP.getIntance().setCityName(mCityWeather.getCity_name());
                        BDWeatherSP.getIntance().setCityDay(mCityWeather.getCity_day());
                        BDWeatherSP.getIntance().setCityTomorrow(mCityWeather.getCity_tomorrow());
                        BDWeatherSP.getIntance().setWeatherOne(mCityWeather.getCity_oneweather());
                        BDWeatherSP.getIntance().setWeatherTwo(mCityWeather.getCity_twoweather());
                        BDWeatherSP.getIntance().setWeatherThree(mCityWeather.getCity_threeweather());
                        BDWeatherSP.getIntance().setAfterTomorrow(mCityWeather.getCity_aftertomorrow());
                        return;
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            Log.i(TAG,"未知错误原因");
        }
    }
}
