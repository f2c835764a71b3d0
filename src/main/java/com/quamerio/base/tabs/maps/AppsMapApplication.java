package com.quamerio.base.tabs.maps;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application object; the map screens cast the application context to it. It sets up the
 * image loader the share buttons and lists load pictures with.
 */
public class AppsMapApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
