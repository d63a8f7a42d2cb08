/*
 * One shared loader. addTask serves a cached bitmap at once; otherwise it records the view under
 * the url and queues the url once. doTask sends each queued url to a pool of three threads that
 * download it and post the result to the main thread. show then caches the bitmap and sets it on
 * the views that are still tagged with the url. All state is guarded by the instance lock. Urls
 * queued without a later doTask are not loaded.
 */
package com.lorrarex.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the UI thread. A bitmap is set on a view only while the view's tag still
 * equals its url, since list rows are recycled. Several views may wait for one url.
 */
public class ImgLoad {

	private static ImgLoad instance;

	private ImgMemCache memCache = new ImgMemCache();
	/**
	 * At most three downloads run at once; the others wait in the executor's queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Posting through the main looper makes show run on the UI thread, where views may be touched.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/** Views waiting for each url, until its load ends. */
	private Map<String, List<ImageView>> waiting = new HashMap<String, List<ImageView>>();
	/** Urls added since the last doTask. */
	private List<String> queue = new ArrayList<String>();

	private ImgLoad() {
	}

	public static synchronized ImgLoad getInstance() {
		if (instance == null) {
			instance = new ImgLoad();
		}
		return instance;
	}

	public synchronized void addTask(String url, ImageView imageView) {
		Bitmap bitmap = memCache.get(url);
		if (bitmap != null) {
			if (url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
			return;
		}
		List<ImageView> views = waiting.get(url);
		// Only the first view for a url queues it. For example, addTask(u, a) and then addTask(u,
		// b) give the queue [u] and the waiting list u→[a, b], so there is a single download.
		if (views == null) {
			views = new ArrayList<ImageView>();
			waiting.put(url, views);
			queue.add(url);
		}
		views.add(imageView);
	}

	public synchronized void doTask() {
		for (final String url : queue) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = load(url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							show(url, bitmap);
						}
					});
				}
			});
		}
		// Cleared after submitting, so the next doTask does not resubmit; the url stays in waiting
		// until show, so views added meanwhile join it without a new download.
		queue.clear();
	}

	private synchronized void show(String url, Bitmap bitmap) {
		// Removed even when the load failed, so a later addTask for the url queues a new attempt.
		List<ImageView> views = waiting.remove(url);
		if (bitmap == null || views == null) {
			return;
		}
		memCache.put(url, bitmap);
		for (ImageView view : views) {
			if (url.equals(view.getTag())) {
				view.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Any exception, such as a 10-second connect or read timeout or a bad url, gives null;
	 * decodeStream also gives null for data that is not an image.
	 */
	private Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
