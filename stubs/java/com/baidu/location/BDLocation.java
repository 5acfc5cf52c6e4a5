package com.baidu.location;

// Device stand-in for the Baidu location SDK's fix, written for this project: no fix is ever made
// here (see LocationClient).

public class BDLocation {
	public static final int TypeNetWorkLocation = 161;

	private int locType;
	private double latitude;
	private double longitude;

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
