/* Stand-in for the location SDK's fix: the coordinates of an Android Location. */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final double longitude;
	private final double latitude;

	BDLocation(Location location) {
		longitude = location.getLongitude();
		latitude = location.getLatitude();
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
