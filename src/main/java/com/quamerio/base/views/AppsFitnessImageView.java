package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageLoader;

import java.util.HashMap;

/**
 * A picture fitted into its page: an inner image view, centred, sized to the picture's aspect
 * ratio (fitSize). The home page banners (layouts 14, 18, 19, 22) load their pictures fitted to
 * the screen width, the way the skin's theme icon is fitted: 320 design units wide, the height
 * following the picture.
 */
public class AppsFitnessImageView extends RelativeLayout {

	/** Free for the caller; layout 14 marks its placeholder page with it. */
	public int index;

	private final AppsImageView imageView;
	private final AppsImageLoader imageLoader = new AppsImageLoader();
	/** url of the latest load; an older load that finishes later no longer applies */
	private String currentUrl;

	public AppsFitnessImageView(Context context) {
		this(context, null);
	}

	public AppsFitnessImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new AppsImageView(context);
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		p.addRule(CENTER_IN_PARENT);
		addView(imageView, p);
	}

	public void setImageViewBackgroundDrawable(Drawable drawable) {
		imageView.setBackgroundDrawable(drawable);
	}

	/** Sizes the inner image view to size[0] x size[1] (the bitmap is the picture shown). */
	public void fitSize(Bitmap bitmap, int[] size) {
		LayoutParams p = (LayoutParams) imageView.getLayoutParams();
		p.width = size[0];
		p.height = size[1];
		imageView.setLayoutParams(p);
	}

	/**
	 * Loads the picture and shows it fitted to the screen width: a picture w x h takes 320 x
	 * (h * 320 / w) design units, scaled by AppsCommonUtil.fitSize.
	 *
	 * @param defaultImage drawable resource shown until the picture arrives (0 = none)
	 * @param background   true: the picture is the image view's background, false: its image
	 * @param bitmapMap    the picture is kept there under its url (the caller recycles them); a
	 *                     picture already there is shown at once
	 */
	public void startReSizeLoadImageForHp1415(String url, int defaultImage, final boolean background,
			final HashMap<String, Object> bitmapMap) {
		load(url, defaultImage, background, bitmapMap, null);
	}

	/** Loads the picture and shows it at size[0] x size[1] pixels. */
	public void startLoadImage(String url, int defaultImage, boolean background, int[] size) {
		if (size != null) {
			fitSize(null, size);
		}
		load(url, defaultImage, background, null, size);
	}

	private void load(final String url, int defaultImage, final boolean background,
			final HashMap<String, Object> bitmapMap, final int[] size) {
		currentUrl = url;
		if (defaultImage != 0) {
			if (background) {
				imageView.setBackgroundResource(defaultImage);
			} else {
				imageView.setImageResource(defaultImage);
			}
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Object kept = bitmapMap == null ? null : bitmapMap.get(url);
		if (kept instanceof Bitmap && !((Bitmap) kept).isRecycled()) {
			show((Bitmap) kept, background, size);
			return;
		}
		imageLoader.loadBitmap(getContext(), url, null, new AppsImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
				if (!(bitmapOrDrawable instanceof Bitmap) || !url.equals(currentUrl)) {
					return;
				}
				Bitmap bitmap = (Bitmap) bitmapOrDrawable;
				if (bitmapMap != null) {
					// The loader keeps its own copy in its memory cache; the map gets one the
					// caller may recycle.
					bitmap = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig()
							: Bitmap.Config.ARGB_8888, false);
					bitmapMap.put(url, bitmap);
				}
				show(bitmap, background, size);
			}
		});
	}

	private void show(Bitmap bitmap, boolean background, int[] size) {
		if (background) {
			imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		} else {
			imageView.setImageBitmap(bitmap);
		}
		if (size == null && bitmap.getWidth() > 0) {
			int w = 320;
			int h = (int) (bitmap.getHeight() / (bitmap.getWidth() / 320f));
			int[] fitted = AppsCommonUtil.fitSize(getContext(), w, h);
			fitSize(bitmap, fitted);
		}
	}
}
