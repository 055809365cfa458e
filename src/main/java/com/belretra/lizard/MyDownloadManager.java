/*
 * Starts one download through the system DownloadManager and registers receivers that react to
 * that download's notification clicks and completion. InitDownLoadManagerRquest fills the two
 * static fields, the manager and the enqueued id, and both receivers read them. So the receivers
 * only act usefully after a download has been started. When the completion broadcast carries the
 * stored id, the receiver looks up the file's local name and starts a view intent that hands the
 * file to the package installer.
 */
package com.belretra.lizard;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * 监听下载 广播
 */
@TargetApi(11)
public class MyDownloadManager {
	private static String TAG = MyDownloadManager.class.getSimpleName();
	/**
	 * Id returned by enqueue for the latest request; each new request overwrites it, so both
	 * receivers only react to the most recent download. It stays 0 until a download is queued.
	 */
	private static long myDownloadReference;
	/**
	 * Obtained in InitDownLoadManagerRquest and used by both receivers for their queries.
	 */
	private static DownloadManager downloadManager;

	/**
	 * 监听下载通知点击
	 * 
	 */
	public static void DownloadNotificationClicked(final Context mContext) {
		// Each call registers another receiver on the given context for the notification-click
		// broadcast.
		IntentFilter filter = new IntentFilter(
				"android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String extraID = DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS;
				Log.e(TAG, "extraID:" + extraID);
				long[] references = intent.getLongArrayExtra(extraID);
				if (references == null) {
					Log.e(TAG, "references==null");
				} else {
					// The extra can hold several ids, and only the one equal to the stored
					// reference triggers a progress query.
					for (long reference : references) {
						if (reference == myDownloadReference) {
							getBytesAndStatus(myDownloadReference);
							Log.e(TAG, "downloading...");
						}
					}
				}
			}
		};
		mContext.registerReceiver(receiver, filter);
	}

	private static int[] getBytesAndStatus(long downloadId) {
		// Defaults of -1 downloaded bytes, -1 total bytes and status 0 are returned unchanged when
		// the query finds no row for the id.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c
						.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c
						.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				Log.e(TAG, "bytesAndStatus[0]:" + bytesAndStatus[0]);
				Log.e(TAG, "bytesAndStatus[1]:" + bytesAndStatus[1]);
				Log.e(TAG, "bytesAndStatus[2]:" + bytesAndStatus[2]);
			}
		} finally {
			// Closing in finally releases the cursor even when a column lookup throws.
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}

	/**
	 * 下载完成后查询下载文件 并打开
	 */

	public static void DownLoadCompleteBroadcast(final Context mContext) {
		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// -1 is used when the broadcast carries no id.
				long reference = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				Log.e(TAG, "reference:" + reference);
				Log.e(TAG, "myDownloadReference:" + myDownloadReference);
				if (myDownloadReference == reference) {
					try {
						Cursor myDownload = null;
						DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
						myDownloadQuery.setFilterById(reference);
						myDownload = downloadManager.query(myDownloadQuery);
						// There is no row when the download was removed, and then nothing is
						// opened.
						if (myDownload.moveToFirst()) {
							int fileNameIdx = myDownload
									.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME);
							int fileUriIdx = myDownload
									.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
							String fileName = myDownload
									.getString(fileNameIdx);
							String fileUri = myDownload.getString(fileUriIdx);
							Log.e(TAG, fileName + ":" + fileUri);
							// Instanll reads the filename again from this cursor, so it must run
							// before the cursor is closed below.
							Instanll(mContext, myDownload);
						}
						myDownload.close();
					} catch (Exception e) {
						Log.e(TAG, "e==" + e.toString());
					}
				}
			}
		};
		mContext.registerReceiver(receiver, filter);
	}

	@SuppressWarnings("deprecation")
	private static void Instanll(Context mContext, Cursor cursor) {
		try {
			String filename = cursor
					.getString(cursor
							.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME));
			// A view intent typed as an Android package archive lets the system installer open the
			// downloaded file.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);

			// NEW_TASK lets startActivity run from a context that is not an activity, such as the
			// one the receiver was registered on.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(filename)),
					"application/vnd.android.package-archive");

			mContext.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 下载
	 */

	public static void InitDownLoadManagerRquest(Context mContext, String url) {
		// Cached statically so the receivers can query the same manager later.
		downloadManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setVisibleInDownloadsUi(true);// 在系统下载界面中显示
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);// 移动网络和wifi
		// Keeps a system notification visible while the download runs.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setTitle("下载");
		request.setDescription(mContext.getString(R.string.app_name) + "正在下载");
		request.setAllowedOverRoaming(false);// 漫游时不下载
		// The download runs asynchronously; the returned id is what both receivers compare
		// against.
		myDownloadReference = downloadManager.enqueue(request);// 加入下载队列
		Log.e(TAG, "Download Reference: " + myDownloadReference);
	}

}
