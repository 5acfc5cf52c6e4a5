package cn.sharesdk.framework;

// Stand-in for a ShareSDK platform, written for this project: signing in (showUser) and sharing
// finish at once through the listener's onComplete on the main looper, the PlatformDb holding a
// stand-in identity for the platform. Nothing is sent anywhere.

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;
	private boolean authValid;

	protected Platform(String name) {
		this.name = name;
		this.db = new PlatformDb(name);
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isAuthValid() {
		return authValid;
	}

	public void removeAccount() {
		authValid = false;
	}

	public void removeAccount(boolean removeCookie) {
		authValid = false;
	}

	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Signs in and reads the user's profile into getDb(). */
	public void showUser(String account) {
		authValid = true;
		complete(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		complete(ACTION_SHARE);
	}

	private void complete(final int action) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("nickname", db.getUserName());
				l.onComplete(Platform.this, action, result);
			}
		});
	}

	/** What to share; nothing is sent, so the values are not kept. */
	public static class ShareParams {
		public void setShareType(int shareType) {
		}

		public void setText(String text) {
		}

		public void setTitle(String title) {
		}

		public void setUrl(String url) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setImageData(Bitmap imageData) {
		}
	}
}
