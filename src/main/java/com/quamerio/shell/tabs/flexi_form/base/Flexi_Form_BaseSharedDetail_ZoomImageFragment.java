/*
 * Shows one image at full screen width with a multi-touch listener: an AsyncTask takes the url
 * argument, decodes a file with the same name from the photosShow folder on external storage when
 * it exists, otherwise downloads it over HTTP, and scales the result to the screen width on the UI
 * thread. A loading dialog is shown before the load and dismissed when it finishes or the fragment
 * is destroyed. Both constructors and onCreateView start a load; only the one from onCreateView
 * has the url, view and dialog set, and mLoadTask keeps the most recent task for cancellation.
 */
package com.quamerio.shell.tabs.flexi_form.base;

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
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Flexi_Form_BaseSharedDetail_ZoomImageFragment extends
		AppsNormalFragment implements AppsLoadingDialog.AppsLoadingDialogListener {
	private String url;
	
	private String showTitle;
	private int screenW;
	private Bitmap mBitmap;
	protected AppsLoadingDialog loginDialog;
	private FragmentActivity mContext;
	private ImageView mImageView;
	private String customizeTabId;
	private LoadImageAsyn mLoadTask;

	/**
	 * Folder for cached images, built once from the external storage path when the class loads.
	 */
	public static final String MROOT_DIR = Environment
			.getExternalStorageDirectory()
			+ "/photosShow";

	public Flexi_Form_BaseSharedDetail_ZoomImageFragment(AppsRootFragment root,
			int container) {
		super(root, container);
		initViewShow();
	}

	public Flexi_Form_BaseSharedDetail_ZoomImageFragment() {
		super();
		initViewShow();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewContent = inflater.inflate(
				R.layout.fragment_tabs_flexi_form_base_shareddetail_zoomimagefragment,
				container, false);
		mContext = getActivity();
		// Screen width in pixels, the target width when the bitmap is scaled.
		screenW = mContext.getWindowManager().getDefaultDisplay().getWidth();
		mImageView = (ImageView) viewContent
				.findViewById(R.id.flexiform_detail_zoom_image_base);
		url = getArguments().getString("url");
		customizeTabId = getArguments().getString("customizeTabId");
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		mImageView.setOnTouchListener(new MulitPointTouchListener());
		initViewShow();
		return viewContent;

	}

	/**
	 * 异步加载url对应的图片并显示
	 * */
	public void initViewShow() {
		// A call made before onCreateView runs with a null url and view; doInBackground then
		// returns null and nothing is drawn.
		LoadImageAsyn LoadImageAsyn = new LoadImageAsyn(mImageView);
		mLoadTask = LoadImageAsyn;
		LoadImageAsyn.execute(url);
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

		/**
		 * Returns null for a null url, a non-200 response, any exception or an OutOfMemoryError;
		 * the dialog is still dismissed in onPostExecute.
		 */
		protected Bitmap doInBackground(String... arg0) {
			try {
				String imageUr = arg0[0];
				if (imageUr == null) {
					return null;
				}

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 1;

				String fileName = null;
				if (imageUr == null || imageUr.length() == 0) {
					fileName = null;
				} else {
					// The cache name is the text after the last slash, so a url ending in
					// "/img/a.png" looks for photosShow/a.png.
					fileName = imageUr.substring(imageUr.lastIndexOf("/") + 1);
				}
				// sd卡中是否存在图像副本,先加载sd卡中的
				File fdir = new File(MROOT_DIR);
				if (!fdir.exists()) {
					fdir.mkdir();
				}
				File checkFile = new File(fdir, fileName);
				// A file already in the folder is used instead of the network; this method only
				// reads from the folder.
				if (checkFile.exists()) {
					FileInputStream fs = new FileInputStream(
							checkFile.getPath());
					Bitmap image = BitmapFactory.decodeStream(fs, null, options);
					fs.close();
					return image;
				} else {
					HttpClient hc = new DefaultHttpClient();
					try {
						HttpGet get = new HttpGet(arg0[0]);
						HttpResponse response;
						response = hc.execute(get);
						if (response.getStatusLine().getStatusCode() == 200) {
							HttpEntity entity = response.getEntity();
							InputStream is = entity.getContent();
							try {
								Bitmap image = BitmapFactory.decodeStream(is, null,
										options);
								return image;
							} finally {
								is.close();
							}
						}
					} finally {
						// The client is shut down on every path out of this try, including the
						// return of the decoded image.
						hc.getConnectionManager().shutdown();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			onCancelLoadingDialog();
			if (result != null) {
				mBitmap = result;
				// Scales the width to the screen, then centers vertically: a 540x800 bitmap on a
				// 1080-wide screen gives scale 2.0 and height 1600, and in a 1920-high view it
				// moves down (1920-1600)/2 = 160. A taller image gets a negative offset, cropping
				// top and bottom equally.
				float transScale = (float) screenW / mBitmap.getWidth();
				img.setImageBitmap(mBitmap);
				Matrix matrix = new Matrix();
				matrix.set(img.getImageMatrix());
				int transY = (int) (mBitmap.getHeight() * transScale);
				matrix.postScale(transScale, transScale, 0, 0);
				matrix.postTranslate(0, (img.getHeight() - transY) / 2);
				img.setImageMatrix(matrix);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle((String) getArguments().get("title"));
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling with interruption stops the latest load, and the dialog is dismissed so it
		// does not outlive the fragment.
		if (mLoadTask != null) {
			mLoadTask.cancel(true);
		}
		onCancelLoadingDialog();
		super.onDestroy();
	}
}
