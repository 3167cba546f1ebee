/*
 * Stand-in for the old Google Play services API, which no registry serves: the result code that
 * GooglePlayServicesUtil answers.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
