/*
 * Shows a single rating image inside an inflated layout. setRating maps a character code to a PNG
 * loaded from assets through AppsImageFactory and sets it as the ImageView's background, sized 15
 * dp tall with a width that keeps the bitmap's proportions. Both constructors run init before any
 * use, because setRating writes to the ImageView that init finds. Codes '1' to '5' read from one
 * assets folder, and 'w', 'z' and 't' from another. '0' clears the image, and any other character
 * changes nothing.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;

public class AppsRatingView extends LinearLayout {
	private View view;
	/**
	 * Image target found inside the inflated layout; every rating change writes its background and
	 * size.
	 */
	public ImageView mImageView;
	private Context mContext;

	public AppsRatingView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public AppsRatingView(Context context, AttributeSet attr) {
		super(context, attr);
		mContext = context;
		init();
	}

	/**
	 * Inflates without a parent, then adds the result with match-parent params so it fills this
	 * layout.
	 */
	private void init() {
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view = mInflater.inflate(R.layout.base_rating_view, null);
		mImageView = (ImageView) view.findViewById(R.id.mbase_show_image);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(view, layoutParams);

	}

	/**
	 * Each recognised code loads one asset and replaces the background; the size is updated only
	 * when a bitmap loads.
	 */
	public void setRating(char type) {
		switch (type) {
		case '0':
			// Clears the image but keeps the size left by the previous rating.
			mImageView.setBackgroundDrawable(null);
			break;
		case '1': {
			// The format string has no specifiers, so picName is exactly the literal given.
			String picName = String.format("rating1-1.png", type);
			Bitmap bitmap = null;
			// A failed load prints the stack trace and leaves bitmap null, so the view keeps its
			// previous image and size.
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
						getContext(),
						"assets/picture/" + picName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				// The width comes from integer division before conversion. A 100x30 bitmap gives
				// 15*100/30 = 50 dp; a 100x40 one gives 1500/40 = 37 dp, with the half dropped.
				mImageView.getLayoutParams().height = AppsPxUtil.dip2px(
						mContext, 15);
				mImageView.getLayoutParams().width = AppsPxUtil.dip2px(mContext,
						15 * bitmap.getWidth() / bitmap.getHeight());
				mImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
			break;
		// The cases from '2' to '5' repeat the '1' steps, each with its own file name in the same
		// folder.
		case '2': {
			String picName = String.format("rating1-2.png", type);
			Bitmap bitmap = null;
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
						getContext(),
						"assets/picture/" + picName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				mImageView.getLayoutParams().height = AppsPxUtil.dip2px(
						mContext, 15);
				mImageView.getLayoutParams().width = AppsPxUtil.dip2px(mContext,
						15 * bitmap.getWidth() / bitmap.getHeight());
				mImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
			break;
		case '3': {
			String picName = String.format("rating1-3.png", type);
			Bitmap bitmap = null;
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
						getContext(),
						"assets/picture/" + picName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				mImageView.getLayoutParams().height = AppsPxUtil.dip2px(
						mContext, 15);
				mImageView.getLayoutParams().width = AppsPxUtil.dip2px(mContext,
						15 * bitmap.getWidth() / bitmap.getHeight());
				mImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
			break;
		case '4': {
			String picName = String.format("rating1-4.png", type);
			Bitmap bitmap = null;
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
						getContext(),
						"assets/picture/" + picName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				mImageView.getLayoutParams().height = AppsPxUtil.dip2px(
						mContext, 15);
				mImageView.getLayoutParams().width = AppsPxUtil.dip2px(mContext,
						15 * bitmap.getWidth() / bitmap.getHeight());
				mImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
			break;
		case '5': {
			String picName = String.format("rating1-5.png", type);
			Bitmap bitmap = null;
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
						getContext(),
						"assets/picture/" + picName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				mImageView.getLayoutParams().height = AppsPxUtil.dip2px(
						mContext, 15);
				mImageView.getLayoutParams().width = AppsPxUtil.dip2px(mContext,
						15 * bitmap.getWidth() / bitmap.getHeight());
				mImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
			break;
		// The 'w', 'z' and 't' cases load from a different assets folder than the numeric codes,
		// with the same sizing.
		case 'w': {
			String picName = String.format("rating1-w.png", type);
			Bitmap bitmap = null;
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
						getContext(),
						"assets/projectinfo/www/images/" + picName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				mImageView.getLayoutParams().height = AppsPxUtil.dip2px(
						mContext, 15);
				mImageView.getLayoutParams().width = AppsPxUtil.dip2px(mContext,
						15 * bitmap.getWidth() / bitmap.getHeight());
				mImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
			break;

		case 'z': {
			String picName = String.format("rating1-z.png", type);
			Bitmap bitmap = null;
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
						getContext(),
						"assets/projectinfo/www/images/" + picName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				mImageView.getLayoutParams().height = AppsPxUtil.dip2px(
						mContext, 15);
				mImageView.getLayoutParams().width = AppsPxUtil.dip2px(mContext,
						15 * bitmap.getWidth() / bitmap.getHeight());
				mImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
			break;
		case 't': {
			String picName = String.format("rating1-t.png", type);
			Bitmap bitmap = null;
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
						getContext(),
						"assets/projectinfo/www/images/" + picName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				mImageView.getLayoutParams().height = AppsPxUtil.dip2px(
						mContext, 15);
				mImageView.getLayoutParams().width = AppsPxUtil.dip2px(mContext,
						15 * bitmap.getWidth() / bitmap.getHeight());
				mImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
			break;
		// Unrecognised characters leave the image and size untouched.
		default:
			break;
		}
	}
}
