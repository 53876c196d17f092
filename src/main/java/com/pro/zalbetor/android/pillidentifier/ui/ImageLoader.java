/*
 * Loads bitmaps by URL for image views without blocking the main thread, using two caches: decoded
 * bitmaps in memory and one file per URL in a folder under the app's cache directory. DisplayImage
 * shows a memory hit at once; otherwise it sets a placeholder and hands getBitmap to a pool of
 * three threads. The result is posted back to the main thread and applied only if the view still
 * waits for that URL. getBitmap tries memory, then the file, then downloads into the file, and
 * finally decodes the file into memory.
 */
package com.pro.zalbetor.android.pillidentifier.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zalbetor.android.pillidentifier.constants.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads pill images off the main thread, keeping them in memory and in the cache folder.
 */
public class ImageLoader {

	private final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	// The URL each view waits for, so a recycled row does not show an older download.
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "pill_images");
		// Created up front so that getBitmap can write files straight into the folder.
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded first, so a later call for the same view replaces the URL and an earlier
		// download still running is not applied to it.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Covers the row while it loads and replaces any image that a reused view still showed.
		imageView.setImageResource(R.drawable.nolist);
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = getBitmap(url);
				mainHandler.post(new Runnable() {
					public void run() {
						// Checked on the main thread after the download: a null bitmap keeps the
						// placeholder, and a view now bound to another URL is left alone.
						if (loaded != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/**
	 * Returns the image from memory, the cache folder or the network, or null when it cannot be
	 * had.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		// The file name is the decimal form of the URL's hashCode, so it may begin with a minus
		// sign.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		// An existing file is taken as a complete earlier download and is not fetched again.
		if (!file.exists()) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(AppConstants.CONNECTION_TIMEOUT);
				conn.setReadTimeout(AppConstants.CONNECTION_TIMEOUT);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				// read returns -1 at end of stream; the loop also stops on a zero-length read.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				conn.disconnect();
			} catch (Exception e) {
				// Deleting the partial file keeps the next call from decoding a cut-off image; any
				// failure, including a timeout or an error status that makes getInputStream throw,
				// yields null.
				file.delete();
				return null;
			}
		}
		bitmap = BitmapFactory.decodeFile(file.getPath());
		// A file that does not decode stays on disk and gives null on every call; only bitmaps
		// that decode are kept in memory.
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	public void clearCache() {
		memoryCache.clear();
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the folder is missing or cannot be read.
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
