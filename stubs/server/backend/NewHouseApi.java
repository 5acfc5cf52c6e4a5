package backend;

import static backend.Backend.NEW_HOUSE;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** A new building's detail (its answer is {code, message, data}; code "0" is success, as NewHouseDetailsResponse reads). */
class NewHouseApi {
	/** The building's text fields the detail answers, from its record ("" where the record has none). */
	static final String[] FIELDS = {"building_name", "loop_line_location", "description", "price", "sale_status",
			"release_status", "developer_company", "opening_time", "launch_time", "property_type", "right_year",
			"project_address", "sales_office_address", "building_category", "renovation_floor", "volume_ratio",
			"greening_rate", "parking_information", "property_company", "property_costs", "heating", "water_supply",
			"power_supply", "natural_gas", "map_image_path", "business", "park", "hospital", "kindergarten",
			"primary_school", "middle_school", "universities", "metro", "drive", "transit"};

	static void register(Backend b) {
		Store s = b.store;
		b.on(NEW_HOUSE + "/member/building/detail", r -> detail(s, r));
	}

	/** One building with its apartment types, the other buildings as its surroundings, and the agent agent_id. */
	static JsonObject detail(Store s, Backend.Req r) {
		JsonObject out = new JsonObject();
		JsonObject building = s.find("buildings", "id", r.get("building_id"));
		if (building == null) {
			out.addProperty("code", "1");
			out.addProperty("message", "楼盘不存在");
			return out;
		}
		JsonObject agent = s.agent(r.getInt("agent_id", 0));
		if (agent == null) {
			agent = s.agent(num(building, "agent_id"));
		}
		JsonObject data = new JsonObject();
		Store.copy(building, data, "id", "cover_path");
		Store.copy(building, data, FIELDS);
		data.addProperty("agent_id", str(agent, "id"));
		data.addProperty("hx_userid", str(agent, "hxusername"));
		data.addProperty("agent_name", str(agent, "agentname"));
		data.addProperty("agent_headerimg", str(agent, "headerimg"));
		data.addProperty("agent_shop", str(agent, "companyname"));
		data.addProperty("agent_buildings", String.valueOf(s.findAll("buildings", "agent_id", num(agent, "id")).size()));
		// The request names no user, so no coupon of the building shows as received.
		data.addProperty("is_received", false);
		JsonArray photos = new JsonArray();
		JsonObject photo = new JsonObject();
		photo.addProperty("raw", str(building, "cover_path"));
		photo.addProperty("thumb", str(building, "cover_path"));
		photos.add(photo);
		data.add("photo_list", photos);
		data.add("apartment_list", HouseApi.apartments(building));
		JsonArray around = new JsonArray();
		for (JsonObject o : s.rows("buildings")) {
			if (o != building) {
				JsonObject a = new JsonObject();
				Store.copy(o, a, "id", "building_name", "cover_path");
				a.addProperty("building_price", str(o, "price"));
				around.add(a);
			}
		}
		data.add("surrounding_list", around);
		out.addProperty("code", "0");
		out.addProperty("message", "获取成功");
		out.add("data", data);
		return out;
	}
}
