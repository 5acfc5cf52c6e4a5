package com.baidu.location;

// Device stand-in for the Baidu location SDK's listener, written for this project.

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
