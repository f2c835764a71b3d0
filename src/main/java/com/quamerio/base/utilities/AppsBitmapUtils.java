package com.quamerio.base.utilities;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class AppsBitmapUtils {

	/** Inserts the size suffix before the extension: ("a/b.jpg", "_r232x232") -> "a/b_r232x232.jpg". */
	public static String dealImageURL(String url, String suffix) {
		if (url == null || suffix == null)
			return url;
		int slash = url.lastIndexOf('/');
		int dot = url.lastIndexOf('.');
		if (dot <= slash)
			return url + suffix;
		return url.substring(0, dot) + suffix + url.substring(dot);
	}

	/** Loads the picture of url into the view, reduced to at most width x height pixels. */
	public static void setBitmapWithURL(final ImageView view, String url, final int width, final int height) {
		if (view == null || url == null || url.length() == 0)
			return;
		view.setTag(url);
		new AppsImageLoader().loadBitmap(view.getContext(), url, null, new AppsImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
				if (!(bitmapOrDrawable instanceof Bitmap) || !imageUrl.equals(view.getTag()))
					return;
				view.setImageBitmap(scale((Bitmap) bitmapOrDrawable, width, height));
			}
		});
	}

	/** Loads the picture of url into the view at its own size. */
	public static void setBitmapWithURLNoScale(ImageView view, String url) {
		if (view == null || url == null || url.length() == 0)
			return;
		view.setTag(url);
		new AppsImageLoader().loadBitmap(view.getContext(), url, view, null);
	}

	static Bitmap scale(Bitmap bitmap, int width, int height) {
		if (width <= 0 || height <= 0)
			return bitmap;
		float f = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		if (f >= 1f)
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * f)),
				Math.max(1, Math.round(bitmap.getHeight() * f)), true);
	}
}
