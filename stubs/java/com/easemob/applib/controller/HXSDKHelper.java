package com.easemob.applib.controller;

// Stand-in for the IM demo helper, written for this project: the settings screen turns message
// notification on and off here; there are no notifications, so the setting is not kept.

public class HXSDKHelper {
	private static final HXSDKHelper INSTANCE = new HXSDKHelper();
	private final HXSDKModel model = new HXSDKModel();

	public static HXSDKHelper getInstance() {
		return INSTANCE;
	}

	public HXSDKModel getModel() {
		return model;
	}

	public static class HXSDKModel {
		public void setSettingMsgNotification(boolean enabled) {
		}
	}
}
