package cn.sharesdk.wechat.moments;

// Stand-in for the ShareSDK WechatMoments platform, written for this project (see Platform): nothing is sent
// anywhere.

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public WechatMoments() {
		super(NAME);
	}
}
