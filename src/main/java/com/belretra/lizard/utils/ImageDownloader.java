/*
 * Fetches images for list rows on three worker threads. imageDownload first looks for a copy on
 * external storage named after the directory and the url's hash code. If there is none, it
 * downloads with getBytes, decodes the bytes and writes them to that file, then hands the bitmap
 * to the callback on the activity's UI thread. getBytes is also used by AsyncImageLoaderLocal. A
 * failure at any step ends without a callback.
 */
package com.belretra.lizard.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表图片下载: 先读SD卡缓存, 没有就下载并存入缓存, 成功后在UI线程回调; 失败时不回调, 占位图保留
 */
public class ImageDownloader {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	public interface OnImageDownload {
		void onDownloadSucc(Bitmap bitmap, String url, ImageView imageView);
	}

	/**
	 * @param url       图片地址
	 * @param imageView 显示的控件, 它的tag被设为url, 回调里用 findViewWithTag(url) 找回它
	 * @param dir       缓存目录, 相对于SD卡根目录, 如 PublicParam.PHOTOPATH
	 * @param activity  用于回到UI线程
	 * @param download  成功的回调
	 * @param flag      未使用 (调用处都传false)
	 */
	public void imageDownload(final String url, final ImageView imageView, final String dir,
			final Activity activity, final OnImageDownload download, boolean flag) {
		// Set before the work is queued, so by the time a late result arrives a reused view
		// already carries its newer url.
		imageView.setTag(url);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// The name is dir followed by url.hashCode(), which can be negative and then
				// includes a minus sign. Without an SD card, cache is null and nothing is read or
				// written.
				File cache = Utils.ExistSDCard() ? new File(
						Environment.getExternalStorageDirectory(), dir + url.hashCode()) : null;
				Bitmap bitmap = cache != null && cache.exists() ? BitmapFactory.decodeFile(cache
						.getPath()) : null;
				if (bitmap == null) {
					byte[] data = getBytes(url);
					if (data != null) {
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						// Only bytes that decode to a bitmap are saved, so a failed download never
						// leaves a bad cache file.
						if (bitmap != null && cache != null) {
							saveFile(cache, data);
						}
					}
				}
				if (bitmap != null) {
					final Bitmap result = bitmap;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							download.onDownloadSucc(result, url, imageView);
						}
					});
				}
			}
		});
	}

	/**
	 * 下载url的内容, 失败时返回null
	 */
	public static byte[] getBytes(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts come from PublicParam in milliseconds; hitting one throws and ends in
			// the null return.
			conn.setConnectTimeout(PublicParam.REQUEST_TIMEOUT);
			conn.setReadTimeout(PublicParam.SO_TIMEOUT);
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every path, including the early null return and the exception path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void saveFile(File file, byte[] data) {
		try {
			// Creates missing parent directories first. A write failure is only printed, and the
			// bitmap is still delivered.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
