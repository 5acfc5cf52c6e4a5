package backend;

import static backend.Backend.API;
import static backend.Backend.NEW_HOUSE;
import static backend.Backend.fail;
import static backend.Backend.got;
import static backend.Backend.ok;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * An agent's houses, second-hand house details, collections, reports and new-building coupons.
 * Tables: houses + houseInfo (details by hid), buildings, discounts (by id), and the state this API writes:
 * collections {id, uid, hid, htype, aid}, reports {uid, aid, reasonname}, removedAgents {uid, aid},
 * discountReceipts {user_id, apartment_id, building_id, discount_id, agent_id, discount_code}.
 */
class HouseApi {
	static final int PAGE = 10;

	static void register(Backend b) {
		Store s = b.store;
		b.on(API + "Brokerslist/details", r -> details(s, r));
		b.on(NEW_HOUSE + "/member/building/list", r -> buildingList(s, r));
		b.on(API + "Brokerslist/agentdel", r -> {
			if (s.user(r.getInt("uid", 0)) == null || s.agent(r.getInt("aid", 0)) == null) {
				return fail(1, "删除失败");
			}
			JsonObject o = new JsonObject();
			o.addProperty("uid", r.getInt("uid", 0));
			o.addProperty("aid", r.getInt("aid", 0));
			s.table("removedAgents").add(o);
			return ok("删除成功");
		});
		b.on(API + "Brokerslist/report", r -> {
			if (s.user(r.getInt("uid", 0)) == null) {
				return fail(-200, "请先登录");
			}
			if (s.agent(r.getInt("aid", 0)) == null || r.get("reasonname").isEmpty()) {
				return fail(1, "举报失败");
			}
			JsonObject o = new JsonObject();
			o.addProperty("uid", r.getInt("uid", 0));
			o.addProperty("aid", r.getInt("aid", 0));
			o.addProperty("reasonname", r.get("reasonname"));
			s.table("reports").add(o);
			return ok("举报成功");
		});
		b.on(API + "Housedetails/house", r -> house(s, r));
		b.on(API + "Collect/docollect", r -> {
			int uid = r.getInt("uid", 0);
			JsonObject h = s.find("houses", "id", r.get("hid"));
			if (s.user(uid) == null || h == null) {
				return fail(1, "收藏失败");
			}
			if (collection(s, uid, r.getInt("hid", 0), r.getInt("htype", 1)) != null) {
				return fail(1, "已收藏");
			}
			JsonObject c = new JsonObject();
			c.addProperty("id", s.nextId("collections", "id"));
			c.addProperty("uid", uid);
			c.addProperty("hid", num(h, "id"));
			c.addProperty("htype", r.getInt("htype", 1));
			c.addProperty("aid", num(h, "aid"));
			s.table("collections").add(c);
			return ok("收藏成功");
		});
		b.on(API + "Collect/delcollect", r -> {
			JsonObject c = s.find("collections", "id", r.getInt("id", 0));
			if (c == null) {
				return fail(1, "取消收藏失败");
			}
			s.table("collections").remove(c);
			return ok("已取消收藏");
		});
		b.on(API + "Collect/collectlist", r -> collectList(s, r));
		b.on(NEW_HOUSE + "/member/apartment/detail", r -> apartment(s, r));
		b.on(NEW_HOUSE + "/member/discount/receive-coupon", r -> receive(s, r));
	}

	/** The agent's profile and a page of the agent's second-hand houses; totalnum is the page count. */
	static JsonObject details(Store s, Backend.Req r) {
		JsonObject a = s.agent(r.getInt("aid", 0));
		if (a == null) {
			return fail(1, "房大秘不存在");
		}
		List<JsonObject> houses = s.findAll("houses", "aid", num(a, "id"));
		JsonObject agent = new JsonObject();
		Store.copy(a, agent, "agentname", "headerimg", "isin", "isentime", "agentfee");
		agent.addProperty("level", num(a, "level"));
		agent.addProperty("if_vip", num(a, "if_vip"));
		agent.addProperty("sex", num(a, "sex"));
		agent.addProperty("star1", AgentApi.stars(a));
		agent.addProperty("company", str(a, "companyname"));
		agent.addProperty("goodat", AgentApi.districts(a));
		agent.addProperty("house", String.valueOf(houses.size()));
		agent.addProperty("newnum", s.findAll("buildings", "agent_id", num(a, "id")).size());
		JsonArray list = new JsonArray();
		for (JsonObject h : Store.page(houses, r.getInt("p", 1), PAGE)) {
			JsonObject info = info(s, h);
			JsonObject o = new JsonObject();
			o.addProperty("id", num(h, "id"));
			o.addProperty("htype", 1);
			o.addProperty("title", str(h, "title"));
			o.addProperty("address", str(h, "address"));
			o.addProperty("coverimg", str(h, "coverimg"));
			o.addProperty("housetype", str(info, "housetype"));
			o.addProperty("spread", str(info, "spread").isEmpty() ? "0" : str(info, "spread"));
			o.addProperty("uptime", String.valueOf(num(info, "utime")));
			list.add(o);
		}
		JsonObject out = ok("获取成功");
		out.add("agent", agent);
		out.add("list", list);
		out.addProperty("totalnum", Store.pages(houses, PAGE));
		return out;
	}

	/** The agent's buildings (agent_id), page {@code page} of {@code per-page}. */
	static JsonObject buildingList(Store s, Backend.Req r) {
		List<JsonObject> all = s.findAll("buildings", "agent_id", r.getInt("agent_id", 0));
		JsonArray list = new JsonArray();
		for (JsonObject b : Store.page(all, r.getInt("page", 1), Math.max(1, r.getInt("per-page", 20)))) {
			JsonObject o = new JsonObject();
			Store.copy(b, o, "id", "cover_path", "building_name", "project_address");
			o.add("apartment_list", apartments(b));
			list.add(o);
		}
		return got("dataList", list);
	}

	/** The house record with its details (houseInfo), its agent and estate, and whether uid collected it. */
	static JsonObject house(Store s, Backend.Req r) {
		JsonObject h = s.find("houses", "id", r.get("hid"));
		if (h == null) {
			return fail(1, "房源不存在");
		}
		JsonObject info = info(s, h);
		JsonObject a = s.agent(num(h, "aid"));
		JsonObject house = info.deepCopy();
		house.remove("hid");
		house.remove("area");
		house.remove("content");
		house.addProperty("title", str(h, "title"));
		house.addProperty("address", str(h, "address"));
		house.addProperty("coverimg", str(h, "coverimg"));
		house.addProperty("agentfee", str(a, "agentfee"));
		if (!house.has("houseimg")) {
			JsonArray imgs = new JsonArray();
			imgs.add(str(h, "coverimg"));
			house.add("houseimg", imgs);
		}
		JsonObject agent = new JsonObject();
		Store.copy(a, agent, "agentname", "headerimg", "hxusername");
		agent.addProperty("shop", str(a, "companyname"));
		agent.addProperty("housenum", String.valueOf(s.findAll("houses", "aid", num(a, "id")).size()));
		agent.addProperty("booknum", String.valueOf(s.findAll("bookings", "aid", num(a, "id")).size()));
		agent.addProperty("content", str(info, "content"));
		JsonObject out = ok("获取成功");
		JsonObject c = collection(s, r.getInt("uid", 0), num(h, "id"), r.getInt("htype", 1));
		out.addProperty("state", c != null ? 1 : 2);
		if (c != null) {
			out.addProperty("cid", str(c, "id"));
		}
		out.add("house", house);
		out.add("agent", agent);
		out.add("area", info.has("area") ? info.get("area") : new JsonObject());
		return out;
	}

	/** The user's collections, PAGE a page (p 0 or 1 is the first); totalnum is the page count. */
	static JsonObject collectList(Store s, Backend.Req r) {
		List<JsonObject> mine = s.findAll("collections", "uid", r.getInt("uid", 0));
		JsonArray list = new JsonArray();
		for (JsonObject c : Store.page(mine, r.getInt("p", 1), PAGE)) {
			JsonObject h = s.find("houses", "id", num(c, "hid"));
			JsonObject info = info(s, h);
			JsonObject o = new JsonObject();
			o.addProperty("hid", num(c, "hid"));
			o.addProperty("htype", num(c, "htype"));
			o.addProperty("aid", num(c, "aid"));
			o.addProperty("coverimg", str(h, "coverimg"));
			o.addProperty("title", str(h, "title"));
			o.addProperty("housetype", rooms(str(info, "housetype")));
			o.addProperty("spread", str(info, "spread"));
			o.addProperty("houseinfo", str(h, "address"));
			o.addProperty("totalprice", str(info, "totalprice"));
			o.addProperty("tagval", str(info, "tagname"));
			list.add(o);
		}
		JsonObject out = ok("获取成功");
		out.add("collectlist", list);
		out.addProperty("totalnum", Store.pages(mine, PAGE));
		return out;
	}

	/** One apartment type of a building with its discount, and whether user_id has received that discount. */
	static JsonObject apartment(Store s, Backend.Req r) {
		JsonObject ap = null, building = null;
		for (JsonObject b : s.rows("buildings")) {
			JsonObject a = apartment(b, r.get("apartment_id"));
			if (a != null) {
				ap = a;
				building = b;
			}
		}
		if (ap == null) {
			return fail(1, "户型不存在");
		}
		JsonObject d = s.find("discounts", "id", str(ap, "discount_id"));
		JsonObject data = new JsonObject();
		Store.copy(ap, data, "name", "room_number", "hall_number", "toward_name", "area", "unit_price");
		JsonArray images = new JsonArray();
		JsonObject image = new JsonObject();
		image.addProperty("path", str(ap, "cover_path"));
		images.add(image);
		data.add("apartment_image", images);
		data.addProperty("building_id", str(building, "id"));
		Store.copy(ap, data, "discount_id", "discount_name");
		if (d != null) {
			data.addProperty("discount_start_time", num(d, "discount_start_time"));
			data.addProperty("discount_end_time", num(d, "discount_end_time"));
			data.addProperty("is_useful", useful(d));
			data.addProperty("discount_use_method", str(d, "discount_use_method"));
		}
		JsonObject got = receipt(s, r.getInt("user_id", 0), str(ap, "discount_id"));
		data.addProperty("is_received", got != null);
		if (got != null) {
			data.addProperty("discount_code", str(got, "discount_code"));
		}
		return got("data", data);
	}

	/** Records user_id's receipt of the discount, once, while it has not expired; issues its code. */
	static JsonObject receive(Store s, Backend.Req r) {
		int uid = r.getInt("user_id", 0);
		JsonObject d = s.find("discounts", "id", r.get("discount_id"));
		if (s.user(uid) == null || d == null || "3".equals(useful(d))) {
			return fail(1, "领取失败");
		}
		if (receipt(s, uid, r.get("discount_id")) != null) {
			return fail(2, "已领取");
		}
		JsonObject o = new JsonObject();
		for (String f : new String[] {"apartment_id", "building_id", "discount_id"}) {
			o.addProperty(f, r.get(f));
		}
		o.addProperty("user_id", uid);
		o.addProperty("agent_id", r.getInt("agent_id", 0));
		o.addProperty("discount_code", String.format("YH%04d%04d", uid, s.table("discountReceipts").size() + 1));
		s.table("discountReceipts").add(o);
		return ok("领取成功");
	}

	/** "1" not started, "2" valid, "3" expired, by the discount's start and end (seconds). */
	static String useful(JsonObject d) {
		long now = System.currentTimeMillis() / 1000;
		return now < num(d, "discount_start_time") ? "1" : now > num(d, "discount_end_time") ? "3" : "2";
	}

	/** The building's apartment types. */
	static JsonArray apartments(JsonObject building) {
		return building != null && building.has("apartment_list") ? building.getAsJsonArray("apartment_list") : new JsonArray();
	}

	/** The building's apartment type of that id, or null. */
	static JsonObject apartment(JsonObject building, String id) {
		for (JsonElement e : apartments(building)) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonObject receipt(Store s, int uid, String discountId) {
		for (JsonObject o : s.findAll("discountReceipts", "user_id", uid)) {
			if (str(o, "discount_id").equals(discountId)) {
				return o;
			}
		}
		return null;
	}

	static JsonObject collection(Store s, int uid, int hid, int htype) {
		for (JsonObject c : s.findAll("collections", "uid", uid)) {
			if (num(c, "hid") == hid && num(c, "htype") == htype) {
				return c;
			}
		}
		return null;
	}

	/** The house's details record (houseInfo by hid), empty when it has none. */
	static JsonObject info(Store s, JsonObject h) {
		JsonObject info = h == null ? null : s.find("houseInfo", "hid", num(h, "id"));
		return info != null ? info : new JsonObject();
	}

	/** "2,1,1" (rooms, halls, baths) as 2室1厅. */
	static String rooms(String housetype) {
		return housetype.length() >= 3 ? housetype.charAt(0) + "室" + housetype.charAt(2) + "厅" : housetype;
	}
}
