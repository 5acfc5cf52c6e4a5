package cn.sharesdk.tencent.qq;

// Stand-in for the ShareSDK QQ platform, written for this project (see Platform): nothing is sent
// anywhere.

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ() {
		super(NAME);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
