package cn.sharesdk.sina.weibo;

// Stand-in for the ShareSDK SinaWeibo platform, written for this project (see Platform): nothing is sent
// anywhere.

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
