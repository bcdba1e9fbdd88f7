/*
 * Listens for position updates from the GPS and network providers, whichever are enabled when the
 * tracker is built, and keeps the latest fix in latitude and longitude for callers to read. Both
 * coordinates stay 0.0 until a cached or live fix arrives.
 */
package com.android.belvonor;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Current position from the GPS or network provider; canGetLocation is false while both are off.
 */
public class GPSTracker implements LocationListener {

	/**
	 * Updates come at most once a minute (60,000 ms) and only after a move of 10 metres.
	 */
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	boolean canGetLocation = false;
	Location location;
	double latitude, longitude;
	LocationManager locationManager;

	public GPSTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.isProviderEnabled(provider)) {
				canGetLocation = true;
				locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
				Location last = locationManager.getLastKnownLocation(provider);
				// The GPS provider is tried first, so its cached fix wins; the network's cached
				// fix is used only when GPS had none, though later live updates from either
				// provider replace it.
				if (location == null && last != null) {
					onLocationChanged(last);
				}
			}
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		latitude = location.getLatitude();
		longitude = location.getLongitude();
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
