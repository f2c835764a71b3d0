package com.quamerio.base.tabs.maps;

import android.app.Application;

/**
 * The application object; the map screens cast the application context to it.
 */
public class AppsMapApplication extends Application {
}
