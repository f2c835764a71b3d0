/*
 * Listens to every enabled location provider and writes each fix's latitude and longitude as
 * strings into the cache.data config. It then looks up the fix's locality on a background thread
 * and stores it as UserCity. onCreate seeds the values from each provider's last known fix and
 * registers for updates, and onDestroy unregisters. Of the listener callbacks, only
 * onLocationChanged does any work.
 */
package com.quamerio.shell.xmappoldx;

import java.util.List;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.quamerio.base.utilities.AppsLocalConfig;

/**
 * Keeps the device's location where the screens read it: cache.data UserLocationLatitude,
 * UserLocationLongitude and UserCity.
 */
public class AppsLocationService extends Service implements LocationListener {
	private LocationManager locationManager;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started, not bound, so binding returns no interface.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			// getProviders(true) lists only the providers that are enabled now.
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				// Seeds the cache from a stored fix so readers have a value before the first
				// update arrives.
				if (last != null)
					onLocationChanged(last);
				// Updates come at most once a minute and only after a move of about 100 metres
				// (minTime in ms, minDistance in metres).
				locationManager.requestLocationUpdates(provider, 60 * 1000, 100, this);
			}
		} catch (SecurityException e) {
			// Without location permission the call throws SecurityException; it is logged and the
			// service keeps running with no updates.
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters so the manager stops calling back into a destroyed service.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(final Location location) {
		AppsLocalConfig.saveConfig(this, "cache.data", "UserLocationLatitude",
				String.valueOf(location.getLatitude()), AppsLocalConfig.TYPE_STRING, true);
		AppsLocalConfig.saveConfig(this, "cache.data", "UserLocationLongitude",
				String.valueOf(location.getLongitude()), AppsLocalConfig.TYPE_STRING, true);
		// The geocoder may ask the network, so the city is looked up off the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					List<Address> addresses = new Geocoder(AppsLocationService.this).getFromLocation(
							location.getLatitude(), location.getLongitude(), 1);
					// UserCity is written only when the geocoder returns an address that has a
					// locality; otherwise the earlier city stays.
					if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
						AppsLocalConfig.saveConfig(AppsLocationService.this, "cache.data", "UserCity",
								addresses.get(0).getLocality(), AppsLocalConfig.TYPE_STRING, true);
					}
				} catch (Exception e) {
					// Geocoder errors, such as no network, are logged, and the stored city is left
					// unchanged.
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
