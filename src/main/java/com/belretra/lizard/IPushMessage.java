/*
 * Callback for a click on one push message in a list.
 */
package com.belretra.lizard;

import com.belretra.lizard.activity.bean.PushMessageBean;

/**
 * 推送消息列表的点击回调
 */
public interface IPushMessage {

	void onPushMessageClick(PushMessageBean bean);
}
