package backend;

import static backend.Backend.API;
import static backend.Backend.fail;
import static backend.Backend.got;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

/**
 * "我的意向": the user's buy and rent requests as {@link IntentApi} stores them (tables intentions and rentIntents),
 * newest first, 10 a page, with the labels of the ids they hold, and one request's detail as the request forms
 * take it back. Buy labels come from the buy form's option lists in buyOptions (the district tree and housetype).
 */
class MyIntentApi {
	static final int PAGE = 10;

	static void register(Backend b) {
		Store s = b.store;
		b.on(API + "Myintention/intentionlist", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject in : Store.page(mine(s, r, "intentions"), r.getInt("p", 1), PAGE)) {
				list.add(buy(s, in));
			}
			return got("intentionlist", list);
		});
		b.on(API + "Myintention/intentiondetail", r -> {
			JsonObject in = s.find("intentions", "id", r.get("id"));
			if (in == null) {
				return fail(1, "意向不存在");
			}
			return got("intentiondetail", buy(s, in));
		});
		b.on(API + "IntentRent/myIntents", r -> {
			List<JsonObject> mine = mine(s, r, "rentIntents");
			JsonArray val = new JsonArray();
			for (JsonObject in : Store.page(mine, r.getInt("p", 1), PAGE)) {
				JsonObject d = rent(s, in);
				JsonObject o = new JsonObject();
				o.addProperty("id", str(d, "id"));
				o.addProperty("rent_type", str(d, "rent_type"));
				o.addProperty("ctime", num(in, "ctime"));
				String[] place = RentOptionApi.district(s, str(in, "did"));
				o.addProperty("pname", place == null ? "" : place[0]);
				o.addProperty("name", place == null ? "" : place[1]);
				o.addProperty("room_num", str(d, "room_num"));
				val.add(o);
			}
			JsonObject out = got("val", val);
			out.addProperty("pages", Store.pages(mine, PAGE));
			return out;
		});
		b.on(API + "IntentRent/intentsDetail", r -> {
			JsonObject in = s.find("rentIntents", "id", r.get("intentionId"));
			if (in == null) {
				return fail(1, "意向不存在");
			}
			return got("val", rent(s, in));
		});
	}

	/** The user's requests of the table, newest first. */
	static List<JsonObject> mine(Store s, Backend.Req r, String table) {
		List<JsonObject> mine = s.findAll(table, "uid", r.getInt("uid", 0));
		Collections.reverse(mine);
		return mine;
	}

	/** A buy request as BuyIntentBean: its fields, name = "district-area-circle" of did (as the picker joins it), typename. */
	static JsonObject buy(Store s, JsonObject in) {
		JsonObject o = new JsonObject();
		o.addProperty("id", str(in, "id"));
		o.addProperty("ctime", num(in, "ctime"));
		for (String f : IntentApi.BUY_FIELDS) {
			o.addProperty(f, str(in, f));
		}
		o.addProperty("name", "");
		JsonObject options = s.data.getAsJsonObject("buyOptions");
		for (JsonElement e : options.getAsJsonArray("district")) {
			JsonObject city = e.getAsJsonObject();
			for (int i = 0; i < city.getAsJsonArray("area").size(); i++) {
				JsonObject area = city.getAsJsonArray("area").get(i).getAsJsonObject();
				for (int j = 0; j < area.getAsJsonArray("district").size(); j++) {
					JsonObject circle = area.getAsJsonArray("district").get(j).getAsJsonObject();
					if (str(circle, "id").equals(str(in, "did"))) {
						o.addProperty("name", str(city, "name") + "-" + str(area, "name") + "-" + str(circle, "name"));
					}
				}
			}
		}
		o.addProperty("typename", RentOptionApi.labels(options.getAsJsonArray("housetype"), "typename", str(in, "housetypeid")));
		return o;
	}

	/** A rent request as RentIntentionDetailResponse.ValBean: each id with its label. */
	static JsonObject rent(Store s, JsonObject in) {
		JsonObject o = new JsonObject();
		o.addProperty("id", str(in, "id"));
		String[] place = RentOptionApi.district(s, str(in, "did"));
		o.addProperty("district", place == null ? "" : place[0] + "-" + place[1]);
		o.addProperty("districtId", str(in, "did"));
		o.addProperty("rent_type_id", str(in, "rent_type"));
		o.addProperty("rent_type", RentOptionApi.rentTypes(str(in, "rent_type")));
		o.addProperty("room_num_id", str(in, "room_num"));
		o.addProperty("room_num", RentOptionApi.labels(s.table("rentRoomOptions"), "name", str(in, "room_num")));
		o.addProperty("priceId", str(in, "price"));
		o.addProperty("price", RentOptionApi.labels(s.table("rentPrices"), "price", str(in, "price")));
		o.addProperty("pledgeId", str(in, "pay_type"));
		o.addProperty("pledge", RentOptionApi.labels(s.table("rentPayTypes"), "name", str(in, "pay_type")));
		o.addProperty("other", str(in, "other"));
		return o;
	}
}
