package com.baidu.location;

// Device stand-in for the Baidu location SDK's client, written for this project: there is no
// location device here, so no location is ever delivered.

public class LocationClient {
	public void stop() {
	}
}
