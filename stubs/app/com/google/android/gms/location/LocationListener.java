/*
 * Stand-in for the old Google Play services location API, which no registry serves.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
