/*
 * Stand-in for the old Google Play services LocationClient, which no registry serves: it hands
 * each request on to Android's LocationManager, for every provider that is on. As the real client,
 * it takes requests only while connected.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient implements GooglePlayServicesClient {

	private final LocationManager locationManager;
	private final ConnectionCallbacks connectionCallbacks;
	private android.location.LocationListener relais;
	private boolean connecte;

	public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
			OnConnectionFailedListener connectionFailedListener) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.connectionCallbacks = connectionCallbacks;
	}

	public void connect() {
		connecte = true;
		connectionCallbacks.onConnected(null);
	}

	public void disconnect() {
		removeLocationUpdates(null);
		connecte = false;
		connectionCallbacks.onDisconnected();
	}

	public boolean isConnected() {
		return connecte;
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		if (!connecte) {
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected().");
		}
		relais = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		for (String provider : locationManager.getProviders(true)) {
			locationManager.requestLocationUpdates(provider, request.interval, 0, relais,
					Looper.getMainLooper());
		}
	}

	public void removeLocationUpdates(LocationListener listener) {
		if (relais != null) {
			locationManager.removeUpdates(relais);
			relais = null;
		}
	}
}
