package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * ImageView that loads its picture itself from a URL ("http..."), an asset ("assets/...") or a
 * file path, off the main thread. The picture is shown as the background (stretched over the
 * view) or as the image. Loaded bitmaps can be collected in the caller's map (key = url) so the
 * caller can recycle them when its screen goes away.
 */
public class AppsImageView extends ImageView {

	private static final String ASSETS_PREFIX = "assets/";

	/** url of the latest load; a finished older load no longer applies its picture */
	private String currentUrl;

	public AppsImageView(Context context) {
		super(context);
	}

	public AppsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param url         picture to load
	 * @param defaultImage drawable resource shown until the picture arrives (0 = none)
	 * @param background  true: show the picture as the view's background, false: as its image
	 */
	public void startLoadImage(String url, int defaultImage, boolean background) {
		startLoadImage(url, defaultImage, background, null);
	}

	public void startLoadImage(String url, int defaultImage,
			boolean background, HashMap<String, Object> bitmapMap) {
		load(url, defaultImage, background, bitmapMap, false);
	}

	/**
	 * Same as startLoadImage, but the picture is decoded down-scaled so that it is not wider than
	 * the view (or the screen, while the view has no width yet).
	 */
	public void startReSizeLoadImage(String url, int defaultImage,
			boolean background, HashMap<String, Object> bitmapMap) {
		load(url, defaultImage, background, bitmapMap, true);
	}

	private void load(String url, int defaultImage, boolean background,
			HashMap<String, Object> bitmapMap, boolean resize) {
		currentUrl = url;
		if (defaultImage != 0) {
			if (background) {
				setBackgroundResource(defaultImage);
			} else {
				setImageResource(defaultImage);
			}
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		int maxWidth = 0;
		if (resize) {
			maxWidth = getWidth() > 0 ? getWidth() : getResources()
					.getDisplayMetrics().widthPixels;
		}
		new LoadTask(url, background, bitmapMap, maxWidth).execute();
	}

	private void showBitmap(Bitmap bitmap, boolean background) {
		if (background) {
			setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		} else {
			setImageBitmap(bitmap);
		}
	}

	private byte[] readBytes(String url) throws IOException {
		InputStream in;
		HttpURLConnection connection = null;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			try {
				in = connection.getInputStream();
			} catch (IOException e) {
				connection.disconnect();
				throw e;
			}
		} else if (url.startsWith(ASSETS_PREFIX)) {
			in = getContext().getAssets().open(
					url.substring(ASSETS_PREFIX.length()));
		} else {
			in = new FileInputStream(new File(url));
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private Bitmap decode(byte[] data, int maxWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (maxWidth > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= maxWidth) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final String url;
		private final boolean background;
		private final HashMap<String, Object> bitmapMap;
		private final int maxWidth;

		LoadTask(String url, boolean background,
				HashMap<String, Object> bitmapMap, int maxWidth) {
			this.url = url;
			this.background = background;
			this.bitmapMap = bitmapMap;
			this.maxWidth = maxWidth;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				return decode(readBytes(url), maxWidth);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			if (bitmapMap != null) {
				bitmapMap.put(url, bitmap);
			}
			if (url.equals(currentUrl)) {
				showBitmap(bitmap, background);
			}
		}
	}
}
