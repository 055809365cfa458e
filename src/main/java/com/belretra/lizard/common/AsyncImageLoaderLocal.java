/*
 * Loads images from http(s) addresses or local file paths on a pool of three threads. Each image
 * is scaled down toward a requested size and kept in a static map of soft references keyed by url.
 * loadDrawable answers from this cache right away when it can. Otherwise it queues a call to
 * decode, which reads the image bounds, gets a power-of-two factor from sampleSize and then
 * decodes for real. The result is cached and handed to the callback on the main thread.
 */
package com.belretra.lizard.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.belretra.lizard.utils.ImageDownloader;

/**
 * 异步加载图片 (http地址或本地文件路径), 缩放到要求的大小, 内存中用软引用缓存
 */
public class AsyncImageLoaderLocal {

	private static AsyncImageLoaderLocal instance;

	/** 所有实例共用的缓存 */
	private static final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * Creates the single instance lazily; synchronized so two threads cannot each make one.
	 */
	public static synchronized AsyncImageLoaderLocal getInstance() {
		if (instance == null) {
			instance = new AsyncImageLoaderLocal();
		}
		return instance;
	}

	/**
	 * Returns the shared instance, which is not necessarily this object.
	 */
	public AsyncImageLoaderLocal getInstanceObject() {
		return getInstance();
	}

	/**
	 * 有缓存时直接返回; 否则返回null, 加载成功后在主线程回调 imageLoaded (失败不回调)
	 */
	public Drawable loadDrawable(final String url, final ImageCallback callback,
			final int reqWidth, final int reqHeight) {
		// The lock guards the plain HashMap against worker threads writing at the same time. An
		// entry whose drawable has already been collected counts as a miss.
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(url);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		// Bound to the main looper so the callback runs on the UI thread whichever thread called
		// loadDrawable.
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = decode(url, reqWidth, reqHeight);
				if (bitmap == null) {
					return;
				}
				final Drawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
				synchronized (imageCache) {
					// Two misses for the same url both decode, and the later put replaces the
					// earlier entry.
					imageCache.put(url, new SoftReference<Drawable>(drawable));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(drawable, url);
					}
				});
			}
		});
		return null;
	}

	private static Bitmap decode(String url, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and allocates no pixels, so the sample
		// size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			byte[] data = ImageDownloader.getBytes(url);
			if (data == null) {
				return null;
			}
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		BitmapFactory.decodeFile(url, options);
		options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(url, options);
	}

	/**
	 * Doubles the factor while both halved sides still meet the request. For 1000x800 and a
	 * 200x200 request, 500/400 pass, then 250/200 pass, then 125 fails, so the result is 4. A zero
	 * or negative requested side keeps the factor at 1.
	 */
	private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int size = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outWidth / (size * 2) >= reqWidth
					&& options.outHeight / (size * 2) >= reqHeight) {
				size *= 2;
			}
		}
		return size;
	}
}
