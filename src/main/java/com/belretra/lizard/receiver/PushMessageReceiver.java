/*
 * Handles two broadcasts from the push channel. A bind stores the channel id in user preferences.
 * A message becomes an unread PushMessageBean stamped with the current time and is inserted into
 * the message database. Only when that insert succeeds is an in-app broadcast sent so that
 * PushService can notify bound pages. Other actions are ignored.
 */
package com.belretra.lizard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belretra.lizard.activity.bean.PushMessageBean;
import com.belretra.lizard.db.MessageExternalDBManager;
import com.belretra.lizard.service.PushService;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.utils.Utils;

/**
 * PushMessageReceiver ,接收推送通道的广播
 * 绑定: 保存 channelId; 消息: 存入当前用户的消息库 (未读), 再通知 PushService
 */
public class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_BIND = "pushstub.action.BIND";
	public static final String ACTION_MESSAGE = "pushstub.action.MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		// getStringExtra gives null when the extra is missing, and that null is stored as the
		// channel id.
		if (ACTION_BIND.equals(intent.getAction())) {
			UserInformSP.getIntance(context).setUserChinnalId(intent.getStringExtra("channelId"));
		} else if (ACTION_MESSAGE.equals(intent.getAction())) {
			long now = System.currentTimeMillis();
			String pushType = intent.getStringExtra("pushType");
			// 通道只给一个类型, type 与 pushType 相同; storageTime 为毫秒数, 是消息的主键,
			// 也供 deleteBeforeSomeDayData 比较
			PushMessageBean bean = new PushMessageBean(intent.getStringExtra("title"),
					intent.getStringExtra("description"), pushType, pushType,
					Utils.getDateTimeByMillisecond(now), "0", String.valueOf(now));
			// 未登录时没有消息库, 存不进去
			MessageExternalDBManager db = new MessageExternalDBManager(context);
			boolean saved = db.insert(bean, null);
			// The database is closed whether or not the insert worked, and before the broadcast
			// goes out.
			db.closedb();
			if (saved) {
				// setPackage keeps the broadcast inside this app, which matches the not-exported
				// receiver in PushService.
				context.sendBroadcast(new Intent(PushService.ACTION_NEW_MESSAGE)
						.setPackage(context.getPackageName()));
			}
		}
	}
}
