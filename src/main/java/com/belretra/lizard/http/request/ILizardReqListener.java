package com.belretra.lizard.http.request;

import com.belretra.lizard.response.LizardResponse;

/**
 * Receives the result of a request, whether it succeeded or failed.
 */
public interface ILizardReqListener {
    /**
     * 本次请求结束
     *
     * 注意:这个方法不一定总是来自主线程
     * @param response
     * @param exception
     */
    void onComplete(LizardResponse response,Exception exception);
}
