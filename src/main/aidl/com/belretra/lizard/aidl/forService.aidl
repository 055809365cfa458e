package com.belretra.lizard.aidl;

import com.belretra.lizard.aidl.forActivity;

/**
 * forService ,推送服务: 页面注册回调
 */
interface forService {
	void registerCall(forActivity cb);
}
