package backend;

import static backend.Backend.API;
import static backend.Backend.API_F;
import static backend.Backend.fail;
import static backend.Backend.got;
import static backend.Backend.ok;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Account endpoints of the backend replacement: SMS codes (types 1 register, 2 forgot password, 3 bind phone,
 * 4 SMS login / verify phone), register, log in, reset password, third-party sign-in, bind and change phone, profile,
 * invite QR.
 */
class AccountApi {
	static final String DEFAULT_AVATAR = "http://img.example/avatar/default.png";
	/** The invite QR codes Home/Download/getCodeImg hands out, one per page (user or agent) and uid. */
	static final Pattern INVITE_QR = Pattern.compile("img\\.example/qrcode/(user|agent)_(\\d+)\\.png");

	static void register(Backend b) {
		Store s = b.store;
		b.on(API + "Public/getverify", r -> getVerify(s, r));
		b.on(API + "User/checkauth", r -> {
			if (!s.checkSms(r.get("tel"), 2, r.get("auth"))) {
				return fail(1, "验证码错误");
			}
			// The verified phone may now set a new password once (User/resetpasswd).
			s.find("users", "tel", r.get("tel")).addProperty("resetAllowed", true);
			return ok("验证成功");
		});
		b.on(API + "User/resetpasswd", r -> {
			JsonObject u = s.find("users", "tel", r.get("tel"));
			if (u == null || !u.has("resetAllowed")) {
				return fail(1, "请先验证手机号");
			}
			u.remove("resetAllowed");
			u.addProperty("password", r.get("password"));
			return ok("密码重置成功");
		});
		b.on(API + "User/register", r -> registerUser(s, r));
		b.on(API + "User/registerLogin", r -> login(s, r));
		b.on(API + "User/third", r -> third(s, r));
		b.on(API + "User/bind", r -> bind(s, r));
		b.on(API + "User/authTel", r -> {
			if (s.find("users", "tel", r.get("tel")) == null) {
				return fail(2, "该手机号未绑定账号");
			}
			return s.checkSms(r.get("tel"), 4, r.get("auth")) ? ok("验证成功") : fail(1, "验证码错误");
		});
		b.on(API + "User/changeTel", r -> changeTel(s, r));
		b.on(API + "User/getinfo", r -> {
			JsonObject u = s.user(r.getInt("uid", 0));
			if (u == null) {
				return fail(-200, "请重新登录");
			}
			JsonObject vo = new JsonObject();
			Store.copy(u, vo, "tel", "username", "userheaderimg");
			vo.addProperty("ispush", num(u, "ispush"));
			return got("uservo", vo);
		});
		b.on(API + "User/edituser", r -> editUser(s, r));
		b.on(API_F + "Home/Download/getCodeImg", r -> {
			JsonObject u = s.user(r.getInt("id", 0));
			if (u == null) {
				return fail(1, "用户不存在");
			}
			JsonObject out = ok("获取成功");
			out.addProperty("aqrcodeurl", "http://img.example/qrcode/agent_" + num(u, "uid") + ".png");
			out.addProperty("uqrcodeurl", "http://img.example/qrcode/user_" + num(u, "uid") + ".png");
			return out;
		});
	}

	/** The PNG QR code of the uid's invite link (the one RequestActivity shares) for an INVITE_QR URL, else null. */
	static byte[] inviteQr(String url) {
		Matcher m = INVITE_QR.matcher(url);
		return m.matches() ? Png.qr("http://www.rental-share.example/" + m.group(1) + ".php?s=/Download/register/uid/"
				+ m.group(2)) : null;
	}

	static JsonObject getVerify(Store s, Backend.Req r) {
		String tel = r.get("tel");
		String type = r.get("type");
		if (!tel.matches("1\\d{10}")) {
			return fail(1, "手机号格式不正确");
		}
		if (!type.matches("[1-4]")) {
			return fail(1, "验证码类型错误");
		}
		JsonObject u = s.find("users", "tel", tel);
		if (type.equals("1") && u != null) {
			return fail(1, "该手机号已注册");
		}
		if (type.equals("2")) {
			if (u == null) {
				return fail(2, "用户不存在");
			}
			if (!md5(md5(tel + new SimpleDateFormat("yyyyMMdd").format(new Date()))).equals(r.get("signature"))) {
				return fail(1, "签名错误");
			}
		}
		s.issueSms(tel, type);
		return ok("验证码已发送");
	}

	static JsonObject registerUser(Store s, Backend.Req r) {
		String auth = r.get("auth");
		String tel = r.get("tel");
		if (!s.checkSms(tel, 1, auth)) {
			return fail(1, "验证码错误");
		}
		if (s.find("users", "tel", tel) != null) {
			return fail(3, "该手机号已注册");
		}
		JsonObject u = newUser(s, tel, "");
		u.addProperty("password", r.get("password"));
		return withUser(ok("注册成功"), u);
	}

	static JsonObject login(Store s, Backend.Req r) {
		String tel = r.get("tel");
		JsonObject u = s.find("users", "tel", tel);
		if (!r.get("auth").isEmpty()) {
			if (!s.checkSms(tel, 4, r.get("auth"))) {
				return fail(1, "验证码错误");
			}
			if (u == null) {
				u = newUser(s, tel, "");
			}
			return withUser(ok("登录成功"), u);
		}
		if (tel.isEmpty() || u == null) {
			return fail(2, "用户不存在");
		}
		if (str(u, "password").isEmpty() || !str(u, "password").equals(r.get("password"))) {
			return fail(3, "密码错误");
		}
		return withUser(ok("登录成功"), u);
	}

	static JsonObject third(Store s, Backend.Req r) {
		if (r.get("openid").isEmpty()) {
			return fail(1, "授权失败");
		}
		String key = r.get("type") + ":" + r.get("openid");
		JsonObject u = s.find("users", "third", key);
		if (u == null) {
			u = newUser(s, "", r.get("username"));
			u.addProperty("third", key);
			if (!r.get("avatar").isEmpty()) {
				u.addProperty("userheaderimg", r.get("avatar"));
			}
		}
		return withUser(ok("登录成功"), u);
	}

	static JsonObject bind(Store s, Backend.Req r) {
		String tel = r.get("tel");
		if (!s.checkSms(tel, 3, r.get("auth"))) {
			return fail(1, "验证码错误");
		}
		JsonObject owner = s.find("users", "tel", tel);
		JsonObject me = s.user(r.getInt("uid", 0));
		if (me == null) {
			me = owner != null ? owner : newUser(s, tel, "");
		} else if (owner != null && owner != me) {
			return fail(1, "该手机号已被其他账号绑定");
		}
		me.addProperty("tel", tel);
		return withUser(ok("绑定成功"), me);
	}

	static JsonObject changeTel(Store s, Backend.Req r) {
		JsonObject u = s.user(r.getInt("uid", 0));
		if (u == null) {
			return fail(-200, "请重新登录");
		}
		String tel = r.get("tel");
		if (!s.checkSms(tel, 4, r.get("auth"))) {
			return fail(1, "验证码错误");
		}
		JsonObject owner = s.find("users", "tel", tel);
		if (owner != null && owner != u) {
			return fail(1, "该手机号已被其他账号绑定");
		}
		u.addProperty("tel", tel);
		return ok("更换成功");
	}

	static JsonObject editUser(Store s, Backend.Req r) {
		JsonObject u = s.user(r.getInt("uid", 0));
		if (u == null) {
			return fail(-200, "请重新登录");
		}
		String key = r.get("key");
		String value = r.get("value").trim();
		if (!key.equals("username") && !key.equals("userheaderimg")) {
			return fail(1, "参数错误");
		}
		if (value.isEmpty()) {
			return fail(1, "内容不能为空");
		}
		if (key.equals("userheaderimg") && !value.startsWith("http")) {
			// The app sends the upload's relative_url.
			value = "http://upload.example/" + (value.startsWith("/") ? value.substring(1) : value);
		}
		u.addProperty(key, value);
		JsonObject out = ok("修改成功");
		out.addProperty("headerimg", str(u, "userheaderimg"));
		return out;
	}

	static JsonObject newUser(Store s, String tel, String name) {
		int uid = s.nextId("users", "uid");
		JsonObject u = new JsonObject();
		u.addProperty("uid", uid);
		u.addProperty("tel", tel);
		u.addProperty("username", !name.isEmpty() ? name : tel.length() == 11 ? "用户" + tel.substring(7) : "用户" + uid);
		u.addProperty("password", "");
		u.addProperty("userheaderimg", DEFAULT_AVATAR);
		u.addProperty("ispush", 1);
		u.addProperty("hxusername", "zgu" + uid);
		u.addProperty("hxpassword", "hx" + uid);
		s.table("users").add(u);
		return u;
	}

	/** The login answer's fields: uid, username, tel ("" when unbound), avatar, IM credentials. */
	static JsonObject withUser(JsonObject out, JsonObject u) {
		out.addProperty("uid", num(u, "uid"));
		Store.copy(u, out, "username", "tel", "userheaderimg", "hxusername", "hxpassword");
		return out;
	}

	static String md5(String word) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(word.getBytes(StandardCharsets.ISO_8859_1))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
