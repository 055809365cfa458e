// Stand-in for the WeChat open SDK: the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	/** Reads an answer that WeChat delivered in an intent and passes it to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
