/*
 * Shows a start picture read from the assets path that AppsDataInfo names and stores the screen
 * size in static fields. After SPLASH_TIME milliseconds it opens the home screen that the home
 * page layout selects, then finishes itself. onCreate posts openHome on a main-looper Handler, and
 * onDestroy removes it.
 */
package com.quamerio.shell.xmappoldx;

import java.io.IOException;
import java.io.InputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;

import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.shell.home_page.layout14.Home_PageLayout14FragmentActivity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The launcher: shows the start picture that data.info names, then opens the home.
 */
public class AppsSplashActivity extends Activity {
	/**
	 * Filled in onCreate from the default display; until a splash has been created they hold 0.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/** How long the start picture stays, in milliseconds. */
	public static final long SPLASH_TIME = 2000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable openHome = new Runnable() {
		@Override
		public void run() {
			// Only the exact value "layout14" selects the layout-14 home; any other value, null
			// included, opens AppsMainActivity. Calling equals on the literal keeps a null layout
			// from throwing.
			boolean layout14 = "layout14".equals(AppsDataInfo.getInstance(AppsSplashActivity.this).getHomePageLayout());
			startActivity(new Intent(AppsSplashActivity.this,
					layout14 ? Home_PageLayout14FragmentActivity.class : AppsMainActivity.class));
			// Finishing here keeps the splash out of the back stack, so back from the home does
			// not return to it.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		ImageView startPicture = (ImageView) findViewById(R.id.splash_image);
		try {
			// If the asset cannot be opened, the IOException is only printed and the delay is
			// still posted, so the home opens either way.
			InputStream is = getAssets().open(AppsDataInfo.getInstance(this).getAssetsSplashImagePath());
			startPicture.setImageBitmap(BitmapFactory.decodeStream(is));
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		handler.postDelayed(openHome, SPLASH_TIME);
	}

	@Override
	protected void onDestroy() {
		// Drops a pending openHome, so a splash destroyed within the 2000 ms starts no home
		// screen.
		handler.removeCallbacks(openHome);
		super.onDestroy();
	}
}
