package backend;

import static backend.Backend.API;
import static backend.Backend.fail;
import static backend.Backend.got;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rentals: the rental list with its filters and banner (看房约访), a rent agent's page, a rental house with its
 * rooms and a room. A rental house is its rentHouses record joined with its rentListings record (did = position in
 * the district list of rentAreas, type 整租/合租, rent, layout...); its rooms are the rentRooms with its id as hid
 * (type "1" 整租, "2" a room of a shared house named by houseroom); its company is its agent's company in
 * rentCompanies. The filter lists IntentRent/district (title=1) and IntentRent/houseprice are in {@link RentOptionApi}.
 */
class RentApi {
	static final int PAGE = 10;
	static final int AGENT_PAGE = 5;

	static void register(Backend b) {
		Store s = b.store;
		b.on(API + "RentHouse/carousel", r -> got("info", s.table("rentBanners")));
		b.on(API + "RentHouse/company", r -> got("info", s.table("rentCompanies")));
		b.on(API + "RentHouse/retrieval", r -> retrieval(s, r));
		b.on(API + "RentHouse/detail", r -> detail(s, r));
		b.on(API + "RentHouse/rentDetail", r -> room(s, r));
		b.on(API + "RentAgent/agentDetail", r -> agentDetail(s, r));
	}

	/** Filters the rental houses by did, cid, price (a rentPrices id) and type (1 整租, 2 合租); 0 is any. */
	static JsonObject retrieval(Store s, Backend.Req r) {
		JsonObject range = s.find("rentPrices", "id", r.getInt("price", 0));
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject h : s.rows("rentHouses")) {
			JsonObject l = listing(s, h);
			int rent = num(l, "rent");
			if ((r.getInt("did", 0) != 0 && r.getInt("did", 0) != num(l, "did"))
					|| (r.getInt("cid", 0) != 0 && r.getInt("cid", 0) != company(s, h))
					|| (r.getInt("type", 0) != 0 && !str(l, "type").equals(r.getInt("type", 0) == 1 ? "整租" : "合租"))
					|| (range != null && (rent < num(range, "min") || (range.has("max") && rent >= num(range, "max"))))) {
				continue;
			}
			JsonObject m = new JsonObject();
			Store.copy(l, m, "id", "aid", "title", "struction_area", "address", "type", "rent", "layout");
			m.addProperty("cover", str(l, "cover_picture"));
			list.add(m);
		}
		JsonObject out = got("info", Store.array(Store.page(list, r.getInt("p", 1), PAGE)));
		out.addProperty("page_num", Store.pages(list, PAGE));
		return out;
	}

	/** A rental house (rid): its basics, agent, surroundings and rooms. */
	static JsonObject detail(Store s, Backend.Req r) {
		JsonObject h = s.find("rentHouses", "id", r.getInt("rid", 0));
		if (h == null) {
			return fail(1, "该房源已下架");
		}
		JsonObject l = listing(s, h);
		JsonObject a = s.agent(num(h, "aid"));
		JsonObject basic = new JsonObject();
		basic.addProperty("ifRentHouse", num(a, "ifRentHouse"));
		basic.addProperty("iid", num(a, "iid"));
		Store.copy(l, basic, "areaname", "cover_picture", "title", "floor_now", "building_number", "houseroom",
				"struction_area", "decoration", "facilities", "address");
		JsonObject agent = new JsonObject();
		agent.addProperty("aid", str(a, "id"));
		Store.copy(a, agent, "agentname", "headerimg", "hxusername", "isin", "isentime", "companyname");
		agent.addProperty("levelname", str(a, "level"));
		agent.addProperty("iname", AgentApi.districts(a));
		agent.addProperty("if_vip", num(a, "if_vip"));
		JsonObject detail = new JsonObject();
		Store.copy(l, detail, "subway", "bus", "introduction");
		JsonArray info = new JsonArray();
		for (JsonObject room : s.findAll("rentRooms", "hid", num(h, "id"))) {
			JsonObject i = room.deepCopy();
			i.addProperty("id", str(room, "id"));
			i.addProperty("type", kind(room));
			i.addProperty("cover_picture", room.getAsJsonArray("img").get(0).getAsString());
			i.remove("img");
			info.add(i);
		}
		JsonObject val = new JsonObject();
		val.add("basic", basic);
		val.add("agent", agent);
		val.add("detail", detail);
		val.add("info", info);
		return got("val", val);
	}

	/** A room (rid): its photos, rent, coupon and, from its house's agent, whether it can be ordered online. */
	static JsonObject room(Store s, Backend.Req r) {
		JsonObject room = s.find("rentRooms", "id", r.getInt("rid", 0));
		if (room == null) {
			return fail(1, "该房间已租出");
		}
		JsonObject h = s.find("rentHouses", "id", num(room, "hid"));
		JsonObject val = room.deepCopy();
		val.addProperty("id", str(room, "id"));
		val.addProperty("type", kind(room));
		val.addProperty("areaname", str(listing(s, h), "areaname"));
		val.addProperty("if_vip", num(s.agent(num(h, "aid")), "if_vip"));
		return got("val", val);
	}

	/** A rent agent (aid) and page p of their rental houses, AGENT_PAGE a page. */
	static JsonObject agentDetail(Store s, Backend.Req r) {
		JsonObject a = s.agent(r.getInt("aid", 0));
		if (a == null) {
			return fail(1, "该房大秘不存在");
		}
		List<JsonObject> pics = new ArrayList<>();
		for (JsonObject h : s.findAll("rentHouses", "aid", num(a, "id"))) {
			JsonObject l = listing(s, h);
			JsonObject p = new JsonObject();
			p.addProperty("id", str(h, "id"));
			p.addProperty("picture", str(h, "cover_picture"));
			Store.copy(l, p, "title", "struction_area", "address");
			p.addProperty("houseroom", str(l, "layout"));
			for (JsonObject room : s.findAll("rentRooms", "hid", num(h, "id"))) {
				if (room.has("full_money")) {
					p.addProperty("coupon", "满" + str(room, "full_money") + "元减" + str(room, "reduce_money") + "元");
					break;
				}
			}
			pics.add(p);
		}
		JsonObject val = new JsonObject();
		val.addProperty("pages", Store.pages(pics, AGENT_PAGE));
		val.addProperty("fnum", String.valueOf(pics.size()));
		Store.copy(a, val, "headerimg", "agentname", "companyname", "agentfee", "isin", "isentime", "hxusername");
		val.addProperty("star1", String.valueOf(AgentApi.stars(a)));
		val.addProperty("if_vip", num(a, "if_vip"));
		val.addProperty("ifRentHouse", num(a, "ifRentHouse"));
		val.addProperty("iid", num(a, "iid"));
		val.addProperty("levelname", str(a, "level"));
		val.addProperty("district", AgentApi.districts(a));
		val.add("pic", Store.array(Store.page(pics, r.getInt("p", 1), AGENT_PAGE)));
		return got("val", val);
	}

	/** A room's kind as the room screens show it: 整租, or the room of a shared house (主卧, 次卧...). */
	static String kind(JsonObject room) {
		return str(room, "type").equals("1") ? "整租" : str(room, "houseroom");
	}

	/** The house's record joined with its rentListings record. */
	static JsonObject listing(Store s, JsonObject house) {
		JsonObject l = house.deepCopy();
		JsonObject more = s.find("rentListings", "id", num(house, "id"));
		if (more != null) {
			for (String f : more.keySet()) {
				l.add(f, more.get(f));
			}
		}
		return l;
	}

	/** The rentCompanies id of the house's agent's company, or 0. */
	static int company(Store s, JsonObject house) {
		JsonObject c = s.find("rentCompanies", "companyname", str(s.agent(num(house, "aid")), "companyname"));
		return c == null ? 0 : num(c, "id");
	}
}
