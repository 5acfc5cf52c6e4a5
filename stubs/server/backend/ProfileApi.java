package backend;

import static backend.Backend.API;
import static backend.Backend.fail;
import static backend.Backend.got;
import static backend.Backend.ok;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Profile endpoints of the backend replacement: push setting (ispush 1 on / 2 off), feedback (submit and the
 * history, 10 a page, newest first), avatar upload (a token from Upload/getoken, then the file to the upload host).
 */
class ProfileApi {
	static final int PAGE = 10;
	static final String UPLOAD_HOST = "http://upload.example/";

	static void register(Backend b) {
		Store s = b.store;
		Set<String> tokens = new HashSet<>();
		b.on(API + "Setting/ispush", r -> {
			JsonObject u = s.user(r.getInt("uid", 0));
			if (u == null) {
				return fail(-200, "请先登录");
			}
			int ispush = r.getInt("ispush", 0);
			if (ispush != 1 && ispush != 2) {
				return fail(3, "参数错误");
			}
			u.addProperty("ispush", ispush);
			return ok(ispush == 1 ? "消息提醒已开启" : "消息提醒已关闭");
		});
		b.on(API + "Setting/submitfeedback", r -> {
			if (s.user(r.getInt("uid", 0)) == null) {
				return fail(-200, "请先登录");
			}
			if (r.get("opinion").trim().isEmpty()) {
				return fail(1, "反馈内容不能为空");
			}
			JsonObject f = new JsonObject();
			f.addProperty("id", s.nextId("feedbacks", "id"));
			f.addProperty("uid", r.getInt("uid", 0));
			f.addProperty("opinion", r.get("opinion").trim());
			f.addProperty("feedback", "");
			s.table("feedbacks").add(f);
			return ok("提交成功");
		});
		b.on(API + "Setting/feedback", r -> {
			List<JsonObject> list = s.findAll("feedbacks", "uid", r.getInt("uid", 0));
			Collections.reverse(list);
			JsonObject out = got("feedbacklist", Store.array(Store.page(list, r.getInt("p", 1), PAGE)));
			out.addProperty("totalnum", Store.pages(list, PAGE));
			return out;
		});
		b.on(API + "Upload/getoken", r -> {
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			JsonObject out = ok("获取成功");
			out.addProperty("token", token);
			return out;
		});
		b.on("upload.example/upload", r -> {
			if (!tokens.remove(r.get("token"))) {
				return fail(1, "上传凭证无效");
			}
			String name = r.files.get("file");
			if (name == null || name.isEmpty()) {
				return fail(2, "请选择图片");
			}
			String relative = "avatar/" + UUID.randomUUID() + name.replaceAll(".*(\\.[A-Za-z]+)$", "$1");
			JsonObject data = new JsonObject();
			data.addProperty("full_url", UPLOAD_HOST + relative);
			data.addProperty("relative_url", relative);
			JsonObject out = ok("上传成功");
			out.add("data", data);
			return out;
		});
	}
}
