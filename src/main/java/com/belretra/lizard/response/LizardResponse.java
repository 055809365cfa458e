/*
 * Wraps one JSON reply from the server: a constructor parses the string, keeps both the raw text
 * and the parsed object, and reads the paging flag ("next"), status code ("code") and message
 * ("msg"), along with the request URL. A parse failure is caught, not thrown, and leaves the
 * instance invalid with code -999, so callers check isValid or ismIsResponseCodeValid before
 * trusting any field. isOKCode needs validity, code 0 and a message of exactly "0", while
 * isCommenCode groups four error codes from LizardResponseCode. After the no-argument constructor,
 * the same fields are filled through the setters.
 */
package com.belretra.lizard.response;

import android.content.Context;
import android.text.TextUtils;

import com.belretra.lizard.utils.LizardException;

import org.json.JSONException;
import org.json.JSONObject;

public class LizardResponse {
    public static final String TAG = LizardResponse.class.getSimpleName();

    // 原始的JSONObject
    private JSONObject mObjCon;

    // 原始的JSON字符串
    private String mStrCon;

    // 响应代码,0为数据成功返回，其余为错误码
    private int mResponseCode;

    // 是否有下一页
    private boolean m_bNextPage;

    // 总记录数
    private int m_nCount;

    // 响应信息提示
    private String m_strInfo;

    // 请求的url
    private String m_strUrl;

    // 是否合法
    private boolean m_bIsValid;

    // 利用字符串初始化
    public LizardResponse(String JSONStr, String strUrl) throws LizardException {

        // -999 means "no code parsed"; it remains only if the JSON parse throws, and
        // ismIsResponseCodeValid tests for it.
        mResponseCode = -999;
        m_bIsValid = false;

        // Null or empty input throws; malformed JSON instead only leaves m_bIsValid false.
        if (JSONStr == null || TextUtils.isEmpty(JSONStr)) {
            throw new LizardException(TAG + "JSONStr is empty!");
        }

        try {
            // A JSONException here skips every assignment below, so mObjCon, mStrCon, m_strInfo
            // and m_strUrl stay null.
            JSONObject obj = new JSONObject(JSONStr);

            // 保存原JSON字符串
            mObjCon = obj;
            // The opt reads below never throw: a missing key gives 0 or an empty string, so an
            // absent "next" means no further page and an absent "code" reads as 0, the OK code.
            mStrCon = JSONStr;

            // 是否有下一页
            setNextPage(obj.optInt("next") == 0 ? false : true);

            // 获取响应代码
            mResponseCode = obj.optInt("code");

            // 获取响应信息
            m_strInfo = obj.optString("msg");

            m_strUrl = strUrl;

            // 本次返回对象合法
            m_bIsValid = true;

        } catch (JSONException e) {
            // The failure is only logged; callers learn of it through isValid returning false.
            m_bIsValid = false;

            e.printStackTrace();
        }

    }

    /*
     * 设置Access-Token
     */
    private String m_strToken;

    // 构造方法
    public LizardResponse() {

        // Fields stay null or zero until set through the setters.
        mResponseCode = -999;
        m_bIsValid = false;
    }

    // 利用字符串初始化
    // strToken 为发送给服务器的Access-Token
    public LizardResponse(String strToken, String JSONStr, String strUrl) throws LizardException {

        mResponseCode = -999;
        m_bIsValid = false;

        // The token check runs before the JSON check, so a missing token is reported first even
        // when the body is also empty.
        if (strToken == null || strToken.isEmpty()) {
            throw new LizardException(TAG + "Access-Token is empty!");
        }

        if (JSONStr == null || TextUtils.isEmpty(JSONStr)) {
            throw new LizardException(TAG + "JSONStr is empty!");
        }

        try {
            JSONObject obj = new JSONObject(JSONStr);

            // 保存原JSON字符串
            mObjCon = obj;
            mStrCon = JSONStr;

            // 是否有下一页
            setNextPage(obj.optInt("next") == 0 ? false : true);

            // 获取响应代码
            mResponseCode = obj.optInt("code");

            // 获取响应信息
            m_strInfo = obj.optString("msg");

            m_strUrl = strUrl;

            // 本次返回对象合法
            m_bIsValid = true;

            // The token is stored only after a successful parse; after a JSONException, getToken
            // returns null even though a non-empty token was passed.
            this.m_strToken = strToken;

        } catch (JSONException e) {
            m_bIsValid = false;

            e.printStackTrace();
        }

    }

    public JSONObject getmObjCon() {
        return mObjCon;
    }

    public void setmObjCon(JSONObject mObjCon) {
        this.mObjCon = mObjCon;
    }

    public String getmStrCon() {
        return mStrCon;
    }

    public void setmStrCon(String mStrCon) {
        this.mStrCon = mStrCon;
    }

    public int getmResponseCode() {
        return mResponseCode;
    }

    public void setmResponseCode(int mResponseCode) {
        this.mResponseCode = mResponseCode;
    }

    public String getInfo() {
        return m_strInfo;
    }

    public void setInfo(String strInfo) {
        this.m_strInfo = strInfo;
    }

    public String getUrl() {
        return m_strUrl;
    }

    public void setUrl(String strUrl) {
        this.m_strUrl = strUrl;
    }

    public boolean isNextPage() {
        return m_bNextPage;
    }

    public void setNextPage(boolean nNextPage) {
        this.m_bNextPage = nNextPage;
    }

    /**
     * No constructor sets the count, so it stays 0 unless setCount is called.
     */
    public int getCount() {
        return m_nCount;
    }

    public void setCount(int nCount) {
        this.m_nCount = nCount;
    }

    public boolean isValid() {
        return m_bIsValid;
    }

    /**
     * A missing "code" key still counts as valid here, because optInt already stored 0.
     */
    public boolean ismIsResponseCodeValid() {
        return (mResponseCode != -999);
    }

    public boolean isOKCode() {
        // All three conditions must hold: for example, code 0 with msg "ok" gives false, and so
        // does code 0 with msg "0" on an invalid instance.
        return isValid() && (mResponseCode == LizardResponseCode.HTTP_RESPONSE_OK) && (m_strInfo != null && m_strInfo.equals("0"));
    }

    /**
     * True only for 444, 555, 404 and 500; 405 (HTTP_RESPONSE_PARAMS), 0 and -999 give false.
     */
    public boolean isCommenCode() {
        return mResponseCode == LizardResponseCode.HTTP_RESPONSE_PARAMETER_ERROR
                || mResponseCode == LizardResponseCode.HTTP_RESPONSE_REQUEST_ERROR
                || mResponseCode == LizardResponseCode.HTTP_RESPONSE_RESOURCE_FILE_NOFOUND
                || mResponseCode == LizardResponseCode.HTTP_RESPONSE_SYSTEM_ERROR;
    }

    public void processCommenCode(Context cxt) {

    }

    public String getToken() {
        return m_strToken;
    }

    public void setToken(String strToken) {
        this.m_strToken = strToken;
    }

}
