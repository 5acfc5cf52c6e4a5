package backend;

import static backend.Backend.API;
import static backend.Backend.got;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Agent (房大秘) endpoints of the backend replacement. */
class AgentApi {
	static final int PAGE = 5;

	static void register(Backend b) {
		Store s = b.store;
		b.on(API + "Brokerslist/agentlist_test", r -> agentList(s, r));
	}

	/**
	 * Filters by sex ("1" male, "2" female) and constellation ("1" 白羊座 … "12" 双鱼座), sorts by the composite field
	 * (sortfield 成交量 / 房源 / 段位 with sort "2" ascending, "1" descending) and by agentfee ("asc"/"desc"),
	 * and answers page p, 5 agents a page.
	 */
	static JsonObject agentList(Store s, Backend.Req r) {
		List<JsonObject> list = select(s, r, s.rows("agents"));
		// an agent the user removed (Brokerslist/agentdel) leaves the user's list
		list.removeIf(a -> s.rows("removedAgents").stream()
				.anyMatch(d -> num(d, "uid") == r.getInt("uid", 0) && num(d, "aid") == num(a, "id")));
		return got("agent", Store.array(Store.page(list, r.getInt("p", 1), PAGE)));
	}

	/** The agents of {@code from} that pass the list's filters, in the list's order, as the list shows them. */
	static List<JsonObject> select(Store s, Backend.Req r, List<JsonObject> from) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject a : from) {
			if (!r.get("sex").isEmpty() && !r.get("sex").equals(str(a, "sex"))) {
				continue;
			}
			if (!r.get("constellation").isEmpty() && !r.get("constellation").equals(str(a, "constellation"))) {
				continue;
			}
			list.add(listed(s, a));
		}
		Comparator<JsonObject> order = null;
		if (!r.get("sort").isEmpty()) {
			String field = r.get("sortfield");
			Comparator<JsonObject> c = field.equals("成交量") ? Comparator.comparingInt(a -> num(a, "count"))
					: field.equals("房源") ? Comparator.comparingInt(a -> num(a, "countnum") + num(a, "newnum"))
					: field.equals("段位") ? Comparator.comparingInt(a -> num(a, "level")) : null;
			if (c != null) {
				order = r.get("sort").equals("1") ? c.reversed() : c;
			}
		}
		if (r.get("agentfee").equals("asc") || r.get("agentfee").equals("desc")) {
			Comparator<JsonObject> c = Comparator.comparingDouble(a -> Double.parseDouble(str(a, "agentfee")));
			c = r.get("agentfee").equals("desc") ? c.reversed() : c;
			order = order == null ? c : order.thenComparing(c);
		}
		if (order != null) {
			list.sort(order);
		}
		return list;
	}

	/** The agent as the list shows it: its record, its house counts and its houses (by its kind, ifRentHouse). */
	static JsonObject listed(Store s, JsonObject agent) {
		JsonObject a = agent.deepCopy();
		int id = num(agent, "id");
		List<JsonObject> sale = s.findAll("houses", "aid", id);
		List<JsonObject> rent = s.findAll("rentHouses", "aid", id);
		List<JsonObject> buildings = s.findAll("buildings", "agent_id", id);
		a.addProperty("countnum", sale.size() + rent.size());
		a.addProperty("newnum", buildings.size());
		JsonArray house = new JsonArray();
		String kind = str(agent, "ifRentHouse");
		if (kind.equals("1")) {
			for (JsonObject h : sale) {
				house.add(card(num(h, "id"), 1, str(h, "title"), str(h, "coverimg")));
			}
		} else if (kind.equals("2")) {
			for (JsonObject h : buildings) {
				house.add(card(num(h, "id"), 2, str(h, "building_name"), "http://img.example/" + str(h, "cover_path")));
			}
		} else {
			for (JsonObject h : rent) {
				house.add(card(num(h, "id"), 3, str(h, "title"), str(h, "cover_picture")));
			}
		}
		a.add("house", house);
		return a;
	}

	/** The agent's star rating (at most 5), from its level. */
	static int stars(JsonObject agent) {
		return Math.min(5, num(agent, "level"));
	}

	/** The names of the districts the agent works in, joined by spaces. */
	static String districts(JsonObject agent) {
		StringBuilder b = new StringBuilder();
		for (JsonElement d : agent.has("district") ? agent.getAsJsonArray("district") : new JsonArray()) {
			b.append(b.length() > 0 ? " " : "").append(str(d.getAsJsonObject(), "name"));
		}
		return b.toString();
	}

	static JsonObject card(int id, int htype, String title, String coverimg) {
		JsonObject c = new JsonObject();
		c.addProperty("id", id);
		c.addProperty("htype", htype);
		c.addProperty("title", title);
		c.addProperty("coverimg", coverimg);
		return c;
	}
}
