/*
 * Shows one photo full width with multi-touch zoom, loading it in a background task that reads a
 * copy cached on external storage or else downloads it and writes the copy. onCreateView reads the
 * "url" and "showTitle" arguments and starts the task. The task shows the loading dialog before
 * running and dismisses it afterwards, and onDestroy cancels the task if it is still pending.
 */
package com.quamerio.shell.tabs.photo_gallery.layout1;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.MulitPointTouchListener;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Photo_GalleryLayout1_Detail_Zoom_Fragment extends
		AppsNormalFragment implements AppsLoadingDialog.AppsLoadingDialogListener {
	/**
	 * Cache folder under external storage; downloaded images are stored here under the last path
	 * segment of their URL.
	 */
	public static final String MROOT_DIR = Environment
			.getExternalStorageDirectory() + "/photosShow";
	private ImageView mImageView;
	private Bitmap mBitmap;
	private FragmentActivity mContext;
	private String url;
	protected AppsLoadingDialog loginDialog;
	private int screenW;
	private String showTitle;
	private LoadImageAsyn mLoadTask;

	/**
	 * root and containerId are passed to AppsNormalFragment unchanged.
	 */
	public Photo_GalleryLayout1_Detail_Zoom_Fragment(AppsRootFragment root,
			int containerId) {
		super(root, containerId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_layout1_detail_zoom,
				container, false);
		// Display width in pixels, used in onPostExecute to scale the image to full width.
		screenW = mContext.getWindowManager().getDefaultDisplay().getWidth();
		mImageView = (ImageView) view.findViewById(R.id.photo_gallery_tab_level1_layout1_zoom_touch_view);
		url = this.getArguments().getString("url");
		showTitle = this.getArguments().getString("showTitle");
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		mImageView.setOnTouchListener(new MulitPointTouchListener());
		initViewShow();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(showTitle);
	}
	/**
	 * Keeps the running task in mLoadTask so onDestroy can cancel it.
	 */
	public void initViewShow() {
		LoadImageAsyn asyn = new LoadImageAsyn(mImageView);
		mLoadTask = asyn;
		asyn.execute(url);
	}

	public class LoadImageAsyn extends AsyncTask<String, Void, Bitmap> {
		ImageView img;

		public LoadImageAsyn(ImageView img) {
			this.img = img;
		}

		@Override
		protected void onPreExecute() {
			if (loginDialog != null) {
				loginDialog.show(AppsCommonUtil.getString(mContext,
						R.string.str_loading));
			}
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				String imageUr = params[0];
				if (imageUr == null)
					return null;

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888; // 默认是Bitmap.Config.ARGB_8888
				options.inPurgeable = true;// 同时设置才会有效
				options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
				options.inSampleSize = 1; // 图片大小为原加载大小的多少分之一

				String fileName = null;
				if (imageUr != null && imageUr.length() != 0) {
					fileName = imageUr.substring(imageUr.lastIndexOf("/") + 1);
				}

				File rootDir = new File(MROOT_DIR);
				// mkdir creates only the last folder, so the storage root must already exist.
				if (!rootDir.exists()) {
					rootDir.mkdir();
				}
				Bitmap image = null;
				File file = new File(rootDir, fileName);
				// A cached file that fails to decode is deleted so the download below replaces it.
				if (file.exists()) {
					FileInputStream fs = new FileInputStream(file.getPath());
					image = BitmapFactory.decodeStream(fs, null, options);
					fs.close();
					if (image != null) {
						return image;
					} else {
						file.delete();
					}
				}

				// An empty file is created before downloading; if the download fails it stays
				// empty, fails to decode next time and is deleted then.
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				HttpClient client = new DefaultHttpClient();
				try {
				HttpGet get = new HttpGet(params[0]);
				HttpResponse response = client.execute(get);
				// Only status 200 is decoded; any other status falls through to return null.
				if (response.getStatusLine().getStatusCode() == 200) // 请求成功
				{
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					try {
						image = BitmapFactory.decodeStream(is, null, options);
					} finally {
						is.close();
					}
					if (image == null)
						return null;
					// 在手机创建一个文件来保存能通过网络获取到的图片
					FileOutputStream fos = new FileOutputStream(file);
					try {
						// The decoded bitmap is written as PNG at quality 100, so the cached copy
						// is a re-encode rather than the downloaded bytes.
						image.compress(Bitmap.CompressFormat.PNG, 100, fos);
					} finally {
						fos.close();
					}
					return image;
				}
				} finally {
					// The client is shut down whether the request succeeded or not.
					client.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			onCancelLoadingDialog();
			if (result != null) {
				mBitmap = result;
				float scale = (float) screenW / result.getWidth();
				img.setImageBitmap(result);
				Matrix matrix = new Matrix();
				matrix.set(img.getImageMatrix());
				int heigth = (int) (result.getHeight() * scale);
				matrix.postScale(scale, scale, 0, 0);
				matrix.postTranslate(0, (img.getHeight() - heigth) / 2);
				img.setImageMatrix(matrix);
			}
			super.onPostExecute(result);
		}

	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		if (mLoadTask != null) {
			mLoadTask.cancel(false);
		}
		onCancelLoadingDialog();
		super.onDestroy();
	}
}
