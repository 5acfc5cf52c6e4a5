package backend;

import static backend.Backend.API;
import static backend.Backend.fail;
import static backend.Backend.got;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/** The user's system messages ("messages": id, uid, pic, title, summary, addtime, islook 2 = read). */
class MessageApi {
	static final int PAGE = 10;

	static void register(Backend b) {
		Store s = b.store;
		b.on(API + "Message/messagelist", r -> list(s, r));
	}

	/** The user's messages, newest first, 10 a page. */
	static JsonObject list(Store s, Backend.Req r) {
		if (s.user(r.getInt("uid", 0)) == null) {
			return fail(-200, "请先登录");
		}
		List<JsonObject> msgs = s.findAll("messages", "uid", r.getInt("uid", 0));
		msgs.sort(Comparator.comparingLong((JsonObject m) -> m.get("addtime").getAsLong()).reversed());
		JsonObject out = got("messagelist", Store.array(Store.page(msgs, r.getInt("p", 1), PAGE)));
		out.addProperty("totalnum", Store.pages(msgs, PAGE));
		return out;
	}
}
