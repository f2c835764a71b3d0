package com.quamerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppsImageFactory {

	private static AppsImageFactory instance;

	public static synchronized AppsImageFactory getInstance() {
		if (instance == null)
			instance = new AppsImageFactory();
		return instance;
	}

	/** "assets/a/b.png" (or "a/b.png") from the app's assets; IOException if it is not there. */
	public Bitmap getBitmapFromAssets(Context context, String path) throws IOException {
		if (path == null)
			throw new IOException("no asset path");
		String assetPath = path;
		if (assetPath.startsWith("/"))
			assetPath = assetPath.substring(1);
		if (assetPath.startsWith("assets/"))
			assetPath = assetPath.substring("assets/".length());
		InputStream is = context.getAssets().open(assetPath);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
	}

	/** Folder for the app's files: on external storage when mounted, else in the app's files dir; created if absent. */
	public String getStoragePath(Context context, String dir) {
		File base;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory() != null) {
			base = Environment.getExternalStorageDirectory();
		} else {
			base = context.getFilesDir();
		}
		File folder = new File(base, dir);
		if (!folder.exists())
			folder.mkdirs();
		return folder.getAbsolutePath();
	}

	/** Saves the bitmap as PNG under the app's storage folder; returns its path, or null. */
	public String saveBitmap(Context context, Bitmap bitmap, String name) {
		if (bitmap == null)
			return null;
		File file = new File(getStoragePath(context, context.getPackageName()), name);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * Writes the bitmap as a JPEG named fileName in the storage root, with a quality given by scale
	 * (the size limit over the original size, 0..1); returns the new file's path, or null.
	 */
	public static String renameBitmap(Bitmap bitmap, String fileName, float scale) {
		if (bitmap == null)
			return null;
		int quality = (int) (scale * 100);
		if (quality < 30)
			quality = 30;
		if (quality > 100)
			quality = 100;
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		if (file.getParentFile() != null && !file.getParentFile().exists())
			file.getParentFile().mkdirs();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
				}
		}
	}
}
