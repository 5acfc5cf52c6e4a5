package com.easemob.applib.controller;

// Stand-in for the IM demo helper, written for this project: it only keeps the message
// notification setting the settings screen turns on and off.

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
		private boolean settingMsgNotification = true;

		public void setSettingMsgNotification(boolean enabled) {
			settingMsgNotification = enabled;
		}
	}
}
