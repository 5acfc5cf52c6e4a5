package backend;

import static backend.Backend.API;
import static backend.Backend.fail;
import static backend.Backend.got;
import static backend.Backend.ok;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * The user's deals (成交, "deals": id, uid, aid, seenumber, bookingtime, hinfo, state 7 awaiting the user's
 * confirmation / 8 closed). The user confirms one (7 → 8) or cancels it, which removes it.
 */
class DealApi {
	static final int PAGE = 10;

	static void register(Backend b) {
		Store s = b.store;
		b.on(API + "Mydeal/alldeallist", r -> list(s, r));
		b.on(API + "Mydeal/dealdetail", r -> detail(s, r));
		b.on(API + "Mydeal/confirmdeal", r -> confirm(s, r));
		b.on(API + "Mydeal/deldeal", r -> delete(s, r));
	}

	/** The user's deals, newest first, 10 a page. */
	static JsonObject list(Store s, Backend.Req r) {
		if (s.user(r.getInt("uid", 0)) == null) {
			return fail(-200, "请先登录");
		}
		List<JsonObject> deals = s.findAll("deals", "uid", r.getInt("uid", 0));
		deals.sort(Comparator.comparingLong((JsonObject d) -> d.get("bookingtime").getAsLong()).reversed());
		JsonArray page = new JsonArray();
		for (JsonObject d : Store.page(deals, r.getInt("p", 1), PAGE)) {
			JsonObject row = new JsonObject();
			row.add("id", d.get("id"));
			row.addProperty("seenumber", str(d, "seenumber"));
			row.add("bookingtime", d.get("bookingtime"));
			row.addProperty("houseinfo", str(d, "hinfo"));
			row.addProperty("agentname", str(s.agent(num(d, "aid")), "agentname"));
			row.addProperty("state", str(d, "state"));
			page.add(row);
		}
		JsonObject out = got("bookinglist", page);
		out.addProperty("totalnum", Store.pages(deals, PAGE));
		return out;
	}

	static JsonObject detail(Store s, Backend.Req r) {
		JsonObject d = s.find("deals", "id", r.getInt("id", 0));
		if (d == null) {
			return fail(1, "该成交不存在");
		}
		JsonObject o = new JsonObject();
		o.addProperty("aid", num(d, "aid"));
		Store.copy(s.agent(num(d, "aid")), o, "agentname", "hxusername", "headerimg");
		o.addProperty("seenumber", str(d, "seenumber"));
		o.add("bookingtime", d.get("bookingtime"));
		o.addProperty("hinfo", str(d, "hinfo"));
		o.addProperty("state", num(d, "state"));
		return got("dealdetail", o);
	}

	static JsonObject confirm(Store s, Backend.Req r) {
		JsonObject d = s.find("deals", "id", r.getInt("id", 0));
		if (d == null || num(d, "state") != 7) {
			return fail(1, "该成交不能确认");
		}
		d.addProperty("state", "8");
		return ok("确认成交成功");
	}

	/** Cancels a deal still awaiting confirmation: it leaves the user's deals. */
	static JsonObject delete(Store s, Backend.Req r) {
		JsonObject d = s.find("deals", "id", r.getInt("id", 0));
		if (d == null || num(d, "state") != 7) {
			return fail(1, "该成交不能取消");
		}
		s.table("deals").remove(d);
		return ok("已取消成交");
	}
}
