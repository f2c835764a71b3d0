package com.quamerio.base.utilities;

import android.content.Context;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoUtils {

	/** File name for a new camera picture: "IMG_yyyyMMdd_HHmmss.jpg". */
	public static String createPhotoName() {
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
	}

	/** Loads the picture of url into the view. */
	public static void imageload(Context context, ImageView imageView, String url) {
		AppsImageLoader.imageload(context, imageView, url);
	}
}
