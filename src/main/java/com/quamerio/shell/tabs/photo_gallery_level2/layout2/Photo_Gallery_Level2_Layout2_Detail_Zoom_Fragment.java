/*
 * Shows one picture full-width in a touch-zoomable ImageView and loads it off the UI thread.
 * onCreateView reads the "url" argument and starts a LoadImageAsyn task. The task's onPreExecute
 * shows the loading dialog. Its doInBackground returns the bitmap from a file cache on external
 * storage, or else downloads it, decodes it and stores it there. Its onPostExecute dismisses the
 * dialog and fits the bitmap to the screen width. onDestroy cancels the task and dismisses the
 * dialog.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout2;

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

public class Photo_Gallery_Level2_Layout2_Detail_Zoom_Fragment extends AppsNormalFragment implements AppsLoadingDialog.AppsLoadingDialogListener{
	// 屏幕宽度
	private int screenW;
	// ImageView
	private ImageView mImageView;
	private FragmentActivity mContext;
	/**
	 * Holds the last loaded bitmap and is set only in onPostExecute.
	 */
	private Bitmap mBitmap;
	private String url;
	/**
	 * Loading dialog shown while the task runs; onCancelLoadingDialog dismisses it.
	 */
	protected AppsLoadingDialog loginDialog;
	private LoadImageAsyn mLoadTask;

	public Photo_Gallery_Level2_Layout2_Detail_Zoom_Fragment(
			AppsRootFragment root, int containerId) {
		super(root, containerId);
	}
	

	@Override
	public void onDestroy() {
		if (mLoadTask != null) {
			// cancel(false) does not interrupt a running download, but AsyncTask then calls
			// onCancelled instead of onPostExecute, so the result is never applied to the view.
			mLoadTask.cancel(false);
		}
		onCancelLoadingDialog();
		super.onDestroy();
	}
	
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_level2_layout2_detailzoom,container, false);
		mContext = getActivity();
		// 获取屏幕的宽度
		screenW = mContext.getWindowManager().getDefaultDisplay().getWidth();
		
		mImageView = (ImageView) view.findViewById(R.id.photo_gallery_level2_layout2_zoomview);
		// The URL is both the download address and the source of the cache file name.
		url = getArguments().getString("url");
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		
		// 为ImageView设置缩放触摸监听器
		mImageView.setOnTouchListener(new MulitPointTouchListener());
		// Must come after url and loginDialog are set, because the task reads both.
		initViewShow();
		return view;
	}
	
	public void initViewShow(){
		LoadImageAsyn asyn = new LoadImageAsyn(mImageView);
		// Kept so onDestroy can cancel it.
		mLoadTask = asyn;
		asyn.execute(url);
	}
	
	 @Override 
	 public void onCancelLoadingDialog() 
	 {
		 if(loginDialog != null)loginDialog.dismiss();
	 }
	 
	 /**
	  * Folder for cached pictures; mkdir creates only this last level of the path.
	  */
	 public static final String MROOT_DIR = Environment
				.getExternalStorageDirectory() + "/photosShow";
	  public class LoadImageAsyn extends AsyncTask<String, Void, Bitmap> {
			ImageView img;

			public LoadImageAsyn(ImageView img) {
				this.img = img;
			}

			protected void onPreExecute() {
					if(loginDialog != null){
						loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
					}
				super.onPreExecute();
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				try {
					String imageUr = params[0];
					if (imageUr == null) {
						return null;
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					// 让其解析的时候半透明
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;
					options.inInputShareable = true;
					options.inSampleSize = 1;
					String str = null;
					// The cache file name is the URL's last path segment, so a URL ending in
					// "/a/b.jpg" uses "b.jpg", and URLs ending in the same segment share one file.
					if (imageUr == null || imageUr.length() == 0) {
						str = null;
					} else
						str = imageUr.substring(imageUr.lastIndexOf("/") + 1);

					File files = new File(MROOT_DIR);
					if (!files.exists()) {
						files.mkdir();
					}

					File file = new File(files, str);
					// A cached file that decodes is returned with no network access; one that
					// fails to decode is deleted and fetched again.
					if (file.exists()) {
						FileInputStream fs = new FileInputStream(file.getPath());
						Bitmap image = BitmapFactory.decodeStream(fs, null,
								options);
						fs.close();
						if (image != null) {
							return image;
						} else {
							file.delete();
						}
					}
					// An empty file is created before the download; if the download fails it stays
					// empty, and the next load's decode of it fails, so it is deleted and fetched
					// again.
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// 文件不存在，则去联网下载
					HttpClient client = new DefaultHttpClient();
					try {
					HttpGet get = new HttpGet(params[0]);
					HttpResponse response = client.execute(get);
					// Only status 200 is decoded; any other status falls through to return null,
					// and onPostExecute then only closes the dialog.
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = response.getEntity();
						InputStream is = entity.getContent();
						Bitmap image = BitmapFactory.decodeStream(is, null,
								options);
						is.close();
						// 把图片保存到file中
						if (image != null) {
							try {
								FileOutputStream fos = new FileOutputStream(file);
								// The cached copy is always written as PNG, whatever format the
								// server sent.
								image.compress(Bitmap.CompressFormat.PNG, 100, fos);
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						return image;
					}
					} finally {
						// Runs on every path, including the return of a decoded image.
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
					// 代码缩放控件
					float scale = (float) screenW / (float)result.getWidth();
					img.setImageBitmap(result);
					Matrix matrix = new Matrix();
					// Starts from the view's current matrix, so the scale and offset are added on
					// top of it.
					matrix.set(img.getImageMatrix());
					int heigth = (int)( result.getHeight() * scale);
					matrix.postScale(scale,
							scale, 0, 0); // 按屏幕宽度等比缩放
					matrix.postTranslate(0,
							(img.getHeight() - heigth) / 2);
					img.setImageMatrix(matrix);
				}
				super.onPostExecute(result);
			}

		}
}
