/*
 * Answers connectivity questions from the active network of the system ConnectivityManager. Both
 * public checks return false when there is no manager or no active network. The netType enum is
 * not used by these methods.
 */
package com.belretra.lizard.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class TANetWorkUtil {

	/** 网络类型 */
	public enum netType {
		wifi, CMNET, CMWAP, noneNet
	}

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isNetworkConnected(Context context) {
		// Connected means traffic can flow now; a network can be available while it is still
		// connecting.
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isAvailable();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
