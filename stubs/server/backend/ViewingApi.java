package backend;

import static backend.Backend.API;
import static backend.Backend.fail;
import static backend.Backend.got;
import static backend.Backend.ok;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonObject;

/**
 * One viewing (带看) as LookAskActivity and LookDetailsActivity read it: its detail, the user's rating of the
 * agent after the viewing ("evaluations": bid, content, ctime, star) and that rating read back.
 */
class ViewingApi {

	static void register(Backend b) {
		Store s = b.store;
		b.on(API + "Bookingsee/seeDetail", r -> detail(s, r));
		b.on(API + "Bookingsee/seeSubmit", r -> submit(s, r));
		b.on(API + "Bookingsee/evaluDetail", r -> evaluation(s, r));
	}

	/** The booking bid as one LookListBean object, with its agent's name, chat account and picture. */
	static JsonObject detail(Store s, Backend.Req r) {
		JsonObject b = s.find("bookings", "id", r.getInt("bid", 0));
		if (b == null) {
			return fail(1, "该带看不存在");
		}
		return got("bookinglist", BookingApi.bean(s, b));
	}

	/** Stores the rating of a viewed booking that is not yet rated; its statu becomes "2" (evaluated). */
	static JsonObject submit(Store s, Backend.Req r) {
		JsonObject b = s.find("bookings", "id", r.getInt("bid", 0));
		int star = r.getInt("star", 0);
		if (b == null || star < 1 || star > 5 || r.get("content").trim().isEmpty()) {
			return fail(1, "参数错误");
		}
		if (!str(b, "state").equals("6") || !str(b, "statu").equals("1")) {
			return fail(1, "该带看不能评价");
		}
		JsonObject e = new JsonObject();
		e.addProperty("bid", num(b, "id"));
		e.addProperty("content", r.get("content"));
		e.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
		e.addProperty("star", star);
		s.table("evaluations").add(e);
		b.addProperty("statu", "2");
		return ok("评价成功");
	}

	static JsonObject evaluation(Store s, Backend.Req r) {
		JsonObject e = s.find("evaluations", "bid", r.getInt("bid", 0));
		if (e == null) {
			return fail(1, "暂无评价");
		}
		return got("evalulist", e);
	}
}
