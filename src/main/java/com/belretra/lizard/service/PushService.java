/*
 * Lets pages bind and register a callback, then calls performAction on every registered callback
 * each time the in-app new-message broadcast arrives. The receiver is registered in onCreate and
 * removed in onDestroy, where the callback list is also killed. RemoteCallbackList drops a
 * callback on its own when its process dies, so dead pages are not called.
 */
package com.belretra.lizard.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.belretra.lizard.aidl.forActivity;
import com.belretra.lizard.aidl.forService;

/**
 * PushService ,推送消息服务 (action "com.belretra.lizard.aidlservice")
 * 页面绑定后注册回调, 收到新的推送消息时逐个调用 performAction
 */
public class PushService extends Service {

	/** PushMessageReceiver 存好一条推送消息后发出 */
	public static final String ACTION_NEW_MESSAGE = "com.belretra.lizard.service.NEW_MESSAGE";

	// 首页和消息页都会注册
	private final RemoteCallbackList<forActivity> m_callbacks = new RemoteCallbackList<forActivity>();

	/**
	 * Only registration is exposed; callbacks stay until their process dies or the service is
	 * destroyed.
	 */
	private final forService.Stub m_binder = new forService.Stub() {
		@Override
		public void registerCall(forActivity cb) throws RemoteException {
			m_callbacks.register(cb);
		}
	};

	private final BroadcastReceiver m_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// beginBroadcast and finishBroadcast must always pair and cannot be nested. The
			// receiver runs on the main thread, so two deliveries never overlap.
			int n = m_callbacks.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					// A RemoteException from one callback is ignored so the remaining callbacks
					// are still called.
					m_callbacks.getBroadcastItem(i).performAction();
				} catch (RemoteException e) {
				}
			}
			m_callbacks.finishBroadcast();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(ACTION_NEW_MESSAGE);
		// From API 33 a runtime receiver must state whether it is exported. RECEIVER_NOT_EXPORTED
		// accepts only broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(m_receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(m_receiver, filter);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return m_binder;
	}

	@Override
	public void onDestroy() {
		// Unregistering first means no delivery can reach the callback list after it is killed.
		unregisterReceiver(m_receiver);
		m_callbacks.kill();
		super.onDestroy();
	}
}
