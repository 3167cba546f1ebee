/*
 * Stand-in for the old Google Play services location API, which no registry serves: how often
 * LocationClient asks LocationManager for a fix. LocationManager takes no fastest interval nor
 * priority, so this stand-in keeps neither.
 */
package com.google.android.gms.location;

public class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	long interval;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	public LocationRequest setPriority(int priority) {
		return this;
	}
}
