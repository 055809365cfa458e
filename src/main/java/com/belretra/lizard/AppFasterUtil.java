/*
 * Checks the server for a newer app version and downloads the update. getVersionData sends the
 * installed version name as the "version" GET parameter and hands the response's JSON object to
 * the listener. DownLoadApk sets up MyDownloadManager's completion and notification-click
 * handling, then queues the download of the given address.
 */
package com.belretra.lizard;

import android.content.Context;

import com.belretra.lizard.http.LizardHttpServer;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.task.LizardReqManageTask;
import com.belretra.lizard.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查更新和下载新版本
 */
public class AppFasterUtil {

	public interface onRespondObjListener {
		/**
		 * 服务器返回的JSON: msg "0" 有新版本 (地址在 androidUserUrl), "1" 已是最新版本;
		 * 不一定在主线程
		 */
		void getRespondObj(JSONObject obj);
	}

	/**
	 * 把当前版本名发给服务器检查更新
	 */
	public static void getVersionData(Context context, LizardReqManageTask task,
			final onRespondObjListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("version", Utils.getVersionName(context));
		task.startGetTask(LizardHttpServer.API_VERSION_UPDATE, map, new ILizardReqListener() {
			@Override
			public void onComplete(LizardResponse response, Exception exception) {
				// Only a valid response reaches the listener; otherwise nothing is called, so the
				// caller gets no failure callback.
				if (response.isValid()) {
					listener.getRespondObj(response.getmObjCon());
				}
			}
		}, false, false);
	}

	/**
	 * 用系统下载管理器下载apk, 下载完成后打开安装
	 */
	public static void DownLoadApk(Context context, String apkUrl) {
		MyDownloadManager.DownLoadCompleteBroadcast(context);
		MyDownloadManager.DownloadNotificationClicked(context);
		MyDownloadManager.InitDownLoadManagerRquest(context, apkUrl);
	}
}
