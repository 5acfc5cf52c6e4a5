package backend;

import static backend.Backend.API;
import static backend.Backend.got;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The option lists of the rent request form (DescribeRentingHouseActivity's pickers): areas with their business
 * circles (a circle without aid, no agent there, cannot be picked), rooms, rent ranges, pay types and other wishes.
 * Seeded in data.json under rentDistricts, rentRoomOptions, rentPrices, rentPayTypes and rentOthers. The rental list
 * (ViewAvailabilityActivity) asks IntentRent/district with title=1 for its area filter (rentAreas) and filters by the
 * same rent ranges, whose min/max {@link RentApi#retrieval} applies.
 */
class RentOptionApi {
	/** What RentAllOrAloneActivity sends as rent_type ids: 1 整租, 2 合租. */
	static final String[] RENT_TYPES = {"", "整租", "合租"};

	static void register(Backend b) {
		Store s = b.store;
		// title=1 (看房约访): areas with their district names; a district's list position is its did
		b.on(API + "IntentRent/district", r -> list(s, "val", r.get("title").equals("1") ? "rentAreas" : "rentDistricts"));
		b.on(API + "IntentRent/houseunits", r -> list(s, "name", "rentRoomOptions"));
		b.on(API + "IntentRent/houseprice", r -> list(s, "name", "rentPrices"));
		b.on(API + "IntentRent/rentPayType", r -> list(s, "name", "rentPayTypes"));
		b.on(API + "IntentRent/rentOther", r -> list(s, "name", "rentOthers"));
	}

	static JsonObject list(Store s, String key, String table) {
		return got(key, s.table(table));
	}

	/** The labels of comma-separated ids in an option list, joined by "," as the pickers join them. */
	static String labels(JsonArray options, String field, String ids) {
		StringBuilder b = new StringBuilder();
		for (String id : ids.split(",")) {
			for (JsonElement e : options) {
				if (str(e.getAsJsonObject(), "id").equals(id.trim())) {
					b.append(b.length() > 0 ? "," : "").append(str(e.getAsJsonObject(), field));
				}
			}
		}
		return b.toString();
	}

	static String rentTypes(String ids) {
		StringBuilder b = new StringBuilder();
		for (String id : ids.split(",")) {
			if (id.equals("1") || id.equals("2")) {
				b.append(b.length() > 0 ? "," : "").append(RENT_TYPES[Integer.parseInt(id)]);
			}
		}
		return b.toString();
	}

	/** The area and the business circle of a circle id, or null. */
	static String[] district(Store s, String did) {
		for (JsonObject area : s.rows("rentDistricts")) {
			JsonArray circles = area.getAsJsonArray("district");
			for (int i = 0; i < circles.size(); i++) {
				if (str(circles.get(i).getAsJsonObject(), "id").equals(did)) {
					return new String[] {str(area, "name"), str(circles.get(i).getAsJsonObject(), "name")};
				}
			}
		}
		return null;
	}
}
