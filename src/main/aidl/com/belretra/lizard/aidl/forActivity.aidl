package com.belretra.lizard.aidl;

/**
 * forActivity ,页面回调: 推送服务收到新消息时调用
 */
interface forActivity {
	void performAction();
}
