/*
 * Starts and stops location updates through the platform location service. The constructor fetches
 * the system service once. startLocation checks the fine-location permission, picks an enabled
 * provider and registers the static listener with a one-minute and 10-meter threshold.
 * stopLocation unregisters that same listener.
 */
package com.dalmevio.chow.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import java.util.List;

/**
 * Location updates over Android's location service. The listener is shared by every instance,
 * so a new instance can stop what another one started.
 */
public class LocationManager {
	private static final String TAG = "LocationManager";
	/**
	 * Minimum interval between updates in milliseconds; 60000 ms is one minute.
	 */
	private static final long MIN_TIME = 60000;
	/**
	 * Minimum movement in meters before another update is delivered.
	 */
	private static final float MIN_DISTANCE = 10;
	private static final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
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
	};

	private Context context;
	private android.location.LocationManager manager;

	public LocationManager(Context context) {
		this.context = context;
		this.manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void startLocation() {
		// Returns silently when the service is unavailable or this process lacks
		// ACCESS_FINE_LOCATION, so the caller gets no sign that nothing started.
		if (manager == null || context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// Only enabled providers count. GPS wins when both are present and network is the
		// fallback; with neither, nothing is registered.
		List<String> providers = manager.getProviders(true);
		String provider = null;
		if (providers.contains(android.location.LocationManager.GPS_PROVIDER)) {
			provider = android.location.LocationManager.GPS_PROVIDER;
		} else if (providers.contains(android.location.LocationManager.NETWORK_PROVIDER)) {
			provider = android.location.LocationManager.NETWORK_PROVIDER;
		}
		if (provider == null) {
			return;
		}
		// Permission can be revoked between the check and this request; the SecurityException that
		// follows is logged as a warning and swallowed.
		try {
			manager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, listener);
		} catch (SecurityException e) {
			Log.w(TAG, e);
		}
	}

	public void stopLocation() {
		if (manager != null) {
			manager.removeUpdates(listener);
		}
	}
}
