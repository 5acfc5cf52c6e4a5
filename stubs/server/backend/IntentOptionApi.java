package backend;

import static backend.Backend.API;
import static backend.Backend.got;

/**
 * The option lists of the buy-request form (Intention/...), from data.json's "buyOptions": the district tree
 * (district → area → business circle, a circle with hide "yes" is not selectable) under "val", every other list
 * under "name".
 */
class IntentOptionApi {
	static final String[] LISTS = {"housetype", "houseunits", "housearea", "houseprice", "houseother", "houseage"};

	static void register(Backend b) {
		Store s = b.store;
		b.on(API + "Intention/district", r -> got("val", s.data.getAsJsonObject("buyOptions").get("district")));
		for (final String list : LISTS) {
			b.on(API + "Intention/" + list, r -> got("name", s.data.getAsJsonObject("buyOptions").get(list)));
		}
	}
}
