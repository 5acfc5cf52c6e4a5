package cn.sharesdk.tencent.qzone;

// Stand-in for the ShareSDK QZone platform, written for this project (see Platform): nothing is sent
// anywhere.

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public static final String NAME = "QZone";

	public QZone() {
		super(NAME);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
