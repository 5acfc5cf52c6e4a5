package backend;

import static backend.Backend.API;
import static backend.Backend.ok;

import com.google.gson.JsonObject;

/**
 * The option lists of the buy-request form (Intention/...), from data.json's "buyOptions": the district tree
 * (district → area → business circle, a circle with hide "yes" is not selectable) under "val", every other list
 * under "name".
 */
class IntentOptionApi {
	static final String[] LISTS = {"housetype", "houseunits", "housearea", "houseprice", "houseother", "houseage"};

	static void register(Backend b) {
		Store s = b.store;
		b.on(API + "Intention/district", r -> {
			JsonObject out = ok("获取成功");
			out.add("val", s.data.getAsJsonObject("buyOptions").get("district").deepCopy());
			return out;
		});
		for (final String list : LISTS) {
			b.on(API + "Intention/" + list, r -> {
				JsonObject out = ok("获取成功");
				out.add("name", s.data.getAsJsonObject("buyOptions").get(list).deepCopy());
				return out;
			});
		}
	}
}
