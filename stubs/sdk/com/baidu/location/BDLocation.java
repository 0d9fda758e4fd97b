/*
 * Stand-in for the Baidu Location Android SDK: a fix. getLocType() uses Baidu's codes: 61 a GPS fix,
 * 161 a network fix, 62 no result (coordinates 0).
 */
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;
	private final int locType;
	private final double latitude, longitude;

	BDLocation(int locType, double latitude, double longitude) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
