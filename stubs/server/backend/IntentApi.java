package backend;

import static backend.Backend.API;
import static backend.Backend.got;
import static backend.Backend.ok;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Buy (Intention) and rent (IntentRent) requests and the agents who grab them (抢单). There is no agent on the
 * other side, so the rule is: when a request is made, every agent whose kind fits grabs it at once — for a buy
 * request the agents of its type ("1" second-hand, "2" new, "1,2" both; the agent's ifRentHouse), for a rent
 * request the rent agents ("3"). A user's open request is the latest one of its kind; a new one replaces it.
 * Requests are kept for the uid sent (0 when the app sends none).
 */
class IntentApi {
	static final String[] BUY_FIELDS = {"type", "housetype", "price", "widespread", "houseage", "other", "did", "housetypeid"};
	static final String[] RENT_FIELDS = {"did", "rent_type", "room_num", "price", "pay_type", "other"};

	static void register(Backend b) {
		Store s = b.store;
		b.on(API + "Intention/intention", r -> intention(s, r, "intentions", BUY_FIELDS,
				buyKinds(r.get("type"))));
		b.on(API + "IntentRent/intention", r -> intention(s, r, "rentIntents", RENT_FIELDS, Arrays.asList("3")));
		b.on(API + "Brokerslist/grabusers", r -> grabs(s, r, "intentions"));
		b.on(API + "RentAgent/getGrabs", r -> grabs(s, r, "rentIntents"));
		b.on(API + "Brokerslist/nothave", r -> {
			// Recommended agents: those of the kind of the user's latest request (buy or rent), else all agents.
			JsonObject buy = open(s, r, "intentions");
			JsonObject rent = open(s, r, "rentIntents");
			List<String> kinds = rent != null && (buy == null || num(rent, "id") > num(buy, "id")) ? Arrays.asList("3")
					: buy != null ? buyKinds(str(buy, "type")) : null;
			List<JsonObject> from = new ArrayList<>();
			for (JsonObject a : s.rows("agents")) {
				if (kinds == null || kinds.contains(str(a, "ifRentHouse"))) {
					from.add(a);
				}
			}
			return agents(AgentApi.select(s, r, from));
		});
	}

	/** Stores the request for the user; the agents whose ifRentHouse is in {@code kinds} grab it. */
	static JsonObject intention(Store s, Backend.Req r, String table, String[] fields, List<String> kinds) {
		JsonObject in = new JsonObject();
		// Buy and rent requests share one id sequence, so the larger id is the later request.
		in.addProperty("id", Math.max(s.nextId("intentions", "id"), s.nextId("rentIntents", "id")));
		in.addProperty("uid", r.getInt("uid", 0));
		for (String f : fields) {
			in.addProperty(f, r.get(f));
		}
		in.addProperty("ctime", System.currentTimeMillis() / 1000);
		JsonArray grabs = new JsonArray();
		for (JsonObject a : s.rows("agents")) {
			if (kinds.contains(str(a, "ifRentHouse"))) {
				grabs.add(num(a, "id"));
			}
		}
		in.add("grabs", grabs);
		s.table(table).add(in);
		JsonObject out = ok("提交成功");
		out.addProperty("id", num(in, "id"));
		return out;
	}

	/** The agents who grabbed the user's open request, filtered and sorted as the agent list (sex, constellation, …). */
	static JsonObject grabs(Store s, Backend.Req r, String table) {
		JsonObject open = open(s, r, table);
		List<JsonObject> from = new ArrayList<>();
		if (open != null) {
			for (int i = 0; i < open.getAsJsonArray("grabs").size(); i++) {
				JsonObject a = s.agent(open.getAsJsonArray("grabs").get(i).getAsInt());
				if (a != null) {
					from.add(a);
				}
			}
		}
		return agents(AgentApi.select(s, r, from));
	}

	/** The agent kinds a buy request's type names ("1", "2" or "1,2"); no type means both. */
	static List<String> buyKinds(String type) {
		return Arrays.asList((type.isEmpty() ? "1,2" : type).split(","));
	}

	/** The user's latest request of the table, or null. */
	static JsonObject open(Store s, Backend.Req r, String table) {
		List<JsonObject> mine = s.findAll(table, "uid", r.getInt("uid", 0));
		return mine.isEmpty() ? null : mine.get(mine.size() - 1);
	}

	static JsonObject agents(List<JsonObject> list) {
		return got("agent", Store.array(list));
	}
}
