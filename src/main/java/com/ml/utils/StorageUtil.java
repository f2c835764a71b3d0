package com.ml.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Files on the device's storage. */
public class StorageUtil {

	/** Copies the asset named assetName to the file destPath (its folder is made when missing). */
	public static void copyAssetToDesc(Context context, String assetName, String destPath) throws Exception {
		File dest = new File(destPath);
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		InputStream in = context.getAssets().open(assetName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			out.flush();
		} finally {
			in.close();
			if (out != null)
				out.close();
		}
	}
}
