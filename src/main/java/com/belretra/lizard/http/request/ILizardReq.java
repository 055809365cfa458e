package com.belretra.lizard.http.request;

import android.content.Context;

/**
 * One request object per call; cancel acts on the call started most recently by that same object.
 */
public interface ILizardReq {
    /**
     * 标准的网络请求
     *
     * @param reqBody  请求的封装
     * @param listener 网络请求的监听器
     */
    void request(LizardReqBody reqBody, ILizardReqListener listener);

    /**
     * 取消本次请求
     */
    void cancel();

    /**
     * 简单的post请求
     *
     * @param str
     * @param context
     * @param listener
     */
    void postRequest(String str, Context context,
                     ILizardReqListener listener);

    /**
     * 简单的delete请求
     *
     * @param str
     * @param context
     * @param listener
     */
    void deleteRequest(String str, Context context,
                       ILizardReqListener listener);
}
