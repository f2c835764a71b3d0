package com.quamerio.base.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

public class AppsPhotoUtils {

	/** Decodes the picture at path, taking every inSampleSize-th pixel; null if it can't be read. */
	public static Bitmap readPictureFroSDK(String path, int inSampleSize) {
		if (path == null)
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize < 1 ? 1 : inSampleSize;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static boolean isHasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
