package cn.sharesdk.framework;

// Stand-in for the ShareSDK account store, written for this project: it holds a stand-in identity
// for its platform (made-up open id, nickname, gender and avatar URL), not a real account.

public class PlatformDb {
	private final String name;

	PlatformDb(String name) {
		this.name = name;
	}

	public String getUserId() {
		return "standin-" + name.toLowerCase() + "-openid";
	}

	public String getUserName() {
		return name + "用户";
	}

	public String getUserGender() {
		return "m";
	}

	public String getUserIcon() {
		return "http://avatar.example/" + name.toLowerCase() + "/40";
	}
}
