/*
 * An Android service that can only be started, not bound, since onBind returns null. Its lifetime
 * frames location tracking: onCreate makes a LocationManager and starts it, and onDestroy stops it
 * before the service goes away.
 */
package com.dalmevio.chow.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalmevio.chow.util.LocationManager;

/**
 * Keeps location updates running while the user is signed in.
 */
public class LocationService extends Service {
	private LocationManager locationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = new LocationManager(this);
		locationManager.startLocation();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		locationManager.stopLocation();
		super.onDestroy();
	}
}
