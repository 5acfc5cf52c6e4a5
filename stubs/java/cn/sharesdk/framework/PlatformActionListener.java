package cn.sharesdk.framework;

// Stand-in for the ShareSDK listener interface, written for this project from its callers.

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable throwable);

	void onCancel(Platform platform, int action);
}
