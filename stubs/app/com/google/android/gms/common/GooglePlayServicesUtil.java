/*
 * Stand-in for the old Google Play services API, which no registry serves. Its LocationClient
 * hands on to Android's LocationManager, which every device has, so the services are available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
