package cn.sharesdk.wechat.friends;

// Stand-in for the ShareSDK Wechat platform, written for this project (see Platform): nothing is sent
// anywhere.

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
