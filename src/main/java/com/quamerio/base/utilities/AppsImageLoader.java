package com.quamerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures from the server on a background thread, keeps them in memory and in the app's
 * "cachedImages" folder (named by the url's last segment), and hands them back on the main thread.
 */
public class AppsImageLoader {

	public interface ImageCallback {
		void imageLoaded(Object bitmapOrDrawable, String imageUrl);
	}

	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Picture shown while loading or when loading fails (0: none). */
	private final int stubId;

	public AppsImageLoader() {
		this(0);
	}

	public AppsImageLoader(int stubId) {
		this.stubId = stubId;
	}

	static File cacheFile(Context context, String url) {
		String dir = AppsImageFactory.getInstance().getStoragePath(context,
				context.getPackageName() + "/" + "cachedImages");
		return new File(dir, url.substring(url.lastIndexOf('/') + 1));
	}

	/** The bitmap of a local file path, or of an http(s) url read now (not on the main thread). */
	public static Bitmap loadBitmapFromUrl(String path) {
		if (path == null)
			return null;
		if (!path.startsWith("http://") && !path.startsWith("https://"))
			return BitmapFactory.decodeFile(path);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is;
			try {
				is = conn.getInputStream();
			} catch (IOException e) {
				conn.disconnect();
				throw e;
			}
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** Memory, then disk, then network (saved to disk). Runs on the calling thread. */
	static Bitmap fetch(Context context, String url) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null)
			return bitmap;
		File file = cacheFile(context, url);
		if (file.exists())
			bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			bitmap = loadBitmapFromUrl(url);
			if (bitmap != null) {
				File tmp = null;
				try {
					tmp = File.createTempFile("img", ".tmp", file.getParentFile());
					FileOutputStream fos = new FileOutputStream(tmp);
					bitmap.compress(url.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
							: Bitmap.CompressFormat.JPEG, 90, fos);
					fos.close();
					if (!tmp.renameTo(file))
						tmp.delete();
				} catch (IOException e) {
					if (tmp != null)
						tmp.delete();
					// not cached on disk
				}
			}
		}
		if (bitmap != null)
			memoryCache.put(url, bitmap);
		return bitmap;
	}

	/**
	 * Loads the picture in the background; sets it into imageView (when given) and calls back on
	 * the main thread. Returns the picture at once when it is already in memory.
	 */
	public Bitmap loadBitmap(final Context context, final String url, final ImageView imageView,
			final ImageCallback callback) {
		return load(context, url, 0, imageView, callback);
	}

	/** As loadBitmap; with isTag the view shows the picture only while its tag is still this url (see synImageRound). */
	public Bitmap loadBitmap(final Context context, final String url, final ImageView imageView,
			final ImageCallback callback, final boolean isTag) {
		return synImageRound(context, url, 0, imageView, isTag, callback);
	}

	/**
	 * As loadBitmap, with the corners rounded by roundPx (0: square). With isTag, the view shows
	 * the picture only while its tag is still this url (list rows that were reused keep theirs).
	 */
	public Bitmap synImageRound(final Context context, final String url, final int roundPx,
			final ImageView imageView, final boolean isTag, final ImageCallback callback) {
		if (isTag && imageView != null)
			imageView.setTag(url);
		return load(context, url, roundPx, imageView, callback);
	}

	private Bitmap load(final Context context, final String url, final int roundPx, final ImageView imageView,
			final ImageCallback callback) {
		if (url == null || url.length() == 0)
			return null;
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			Bitmap shown = roundPx > 0 ? toRound(cached, roundPx) : cached;
			if (imageView != null)
				imageView.setImageBitmap(shown);
			if (callback != null)
				callback.imageLoaded(shown, url);
			return shown;
		}
		if (imageView != null && stubId != 0)
			imageView.setImageResource(stubId);
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap b = fetch(app, url);
				final Bitmap result = (b != null && roundPx > 0) ? toRound(b, roundPx) : b;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null && imageView != null) {
							Object tag = imageView.getTag();
							if (!(tag instanceof String) || url.equals(tag))
								imageView.setImageBitmap(result);
						}
						if (callback != null)
							callback.imageLoaded(result, url);
					}
				});
			}
		}, "AppsImageLoader").start();
		return null;
	}

	/** Loads url into imageView. */
	public static void imageload(Context context, ImageView imageView, String url) {
		new AppsImageLoader().loadBitmap(context, url, imageView, null);
	}

	static Bitmap toRound(Bitmap bitmap, int roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
