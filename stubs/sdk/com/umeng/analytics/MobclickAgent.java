// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): the app only reports
// page and session events to it, so every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onProfileSignOff() {
	}
}
