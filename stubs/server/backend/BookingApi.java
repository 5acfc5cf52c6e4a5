package backend;

import static backend.Backend.API;
import static backend.Backend.fail;
import static backend.Backend.got;
import static backend.Backend.ok;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Booking (带看) endpoints of the backend replacement. Booking state: "1" waiting, "4" agreed, "5" awaiting
 * confirmation, "6" viewed, "2"/"3" cancelled/refused, "-1" expired; statu "1" can evaluate, "2" evaluated.
 */
class BookingApi {
	static final int PAGE = 10;

	static void register(Backend b) {
		Store s = b.store;
		b.on(API + "Bookingsee/getSeeList", r -> seeList(s, r));
		b.on(API + "Bookingsee/waitSeeBtn", r -> answer(s, r));
		b.on(API + "Bookingsee/cancelSeeBtn", r -> change(s, r, Arrays.asList("1", "4", "5"), "2"));
		b.on(API + "Bookingsee/confirmSeeBtn", r -> change(s, r, Arrays.asList("5"), "6", "2"));
	}

	/** The user's bookings, newest first, optionally of the states listed in states ("1,4"), 10 a page. */
	static JsonObject seeList(Store s, Backend.Req r) {
		if (s.user(r.getInt("uid", 0)) == null) {
			return fail(-200, "请先登录");
		}
		List<String> states = r.get("states").isEmpty() ? null : Arrays.asList(r.get("states").split(","));
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject b : s.findAll("bookings", "uid", r.getInt("uid", 0))) {
			if (states == null || states.contains(str(b, "state"))) {
				list.add(b);
			}
		}
		list.sort(Comparator.comparingLong((JsonObject b) -> b.get("bookingtime").getAsLong()).reversed());
		JsonArray page = new JsonArray();
		for (JsonObject b : Store.page(list, r.getInt("p", 1), PAGE)) {
			page.add(bean(s, b));
		}
		JsonObject out = got("bookinglist", page);
		out.addProperty("totalnum", Store.pages(list, PAGE));
		return out;
	}

	/** The booking as LookListBean: its record with its agent's name, chat account and picture. */
	static JsonObject bean(Store s, JsonObject booking) {
		JsonObject b = booking.deepCopy();
		Store.copy(s.agent(num(b, "aid")), b, "agentname", "hxusername", "headerimg");
		return b;
	}

	/** The user agrees ("4") to or refuses ("3") a waiting booking; 500 when that can no longer be done. */
	static JsonObject answer(Store s, Backend.Req r) {
		JsonObject b = s.find("bookings", "id", r.getInt("bid", 0));
		String state = r.get("state");
		if (b == null || !(state.equals("4") || state.equals("3"))) {
			return fail(1, "参数错误");
		}
		if (!str(b, "state").equals("1")) {
			return fail(500, "该带看状态已变更，请刷新后查看");
		}
		if (state.equals("4")) {
			for (JsonObject o : s.findAll("bookings", "uid", num(b, "uid"))) {
				if (o != b && str(o, "state").equals("4") && str(o, "bookingtime").equals(str(b, "bookingtime"))) {
					return fail(500, "您在该时间已有其他带看");
				}
			}
		}
		b.addProperty("state", state);
		return ok(state.equals("4") ? "已同意带看" : "已拒绝带看");
	}

	/** Moves a booking in one of the states {@code from} to the sent state (one of {@code to}); answers info. */
	static JsonObject change(Store s, Backend.Req r, List<String> from, String... to) {
		JsonObject b = s.find("bookings", "id", r.getInt("bid", 0));
		String state = r.get("state");
		if (b == null || !Arrays.asList(to).contains(state)) {
			return fail(1, "参数错误");
		}
		if (!from.contains(str(b, "state"))) {
			return fail(1, "该带看当前不能操作");
		}
		b.addProperty("state", state);
		if (state.equals("6")) {
			b.addProperty("statu", "1");
		}
		JsonObject out = ok(state.equals("6") ? "确认成功" : "取消成功");
		out.add("info", info(s, b));
		return out;
	}

	/** What the app tells the agent about the booking: time, house title and cover, user name, id, address. */
	static JsonObject info(Store s, JsonObject b) {
		int htype = num(b, "htype");
		JsonObject house = htype == 2 ? s.find("buildings", "id", num(b, "hid"))
				: s.find(htype == 3 ? "rentHouses" : "houses", "id", num(b, "hid"));
		JsonObject user = s.user(num(b, "uid"));
		JsonObject info = new JsonObject();
		info.add("bookingtime", b.get("bookingtime"));
		info.addProperty("coverimg", house == null ? "" : htype == 2 ? "http://img.example/" + str(house, "cover_path")
				: str(house, htype == 3 ? "cover_picture" : "coverimg"));
		info.addProperty("username", str(user, "username"));
		info.addProperty("title", str(house, htype == 2 ? "building_name" : "title"));
		info.addProperty("bid", num(b, "id"));
		info.addProperty("address", str(b, "house"));
		return info;
	}
}
