package backend;

import static backend.Backend.API;
import static backend.Backend.NEW_HOUSE;
import static backend.Backend.fail;
import static backend.Backend.got;
import static backend.Backend.ok;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * My coupons: new-building discounts the user has received ("discountReceipts": the take-coupon fields user_id,
 * building_id, apartment_id, discount_id, agent_id), rent coupons ("rentCoupons": id, uid, money, end_time) and
 * redeem codes ("voucherCodes": code, money, days, used_by) that turn into rent coupons.
 */
class CouponApi {
	static final int PAGE = 10;

	static void register(Backend b) {
		Store s = b.store;
		b.on(NEW_HOUSE + "/member/discount/my-discounts", r -> discounts(s, r));
		b.on(API + "MyCoupon/couponList", r -> rentCoupons(s, r));
		b.on(API + "MyCoupon/changeCoupon", r -> redeem(s, r));
	}

	/** The discounts the user received, 10 a page; every row carries the page count. */
	static JsonObject discounts(Store s, Backend.Req r) {
		if (s.user(r.getInt("user_id", 0)) == null) {
			return fail(-200, "请先登录");
		}
		List<JsonObject> mine = s.findAll("discountReceipts", "user_id", r.getInt("user_id", 0));
		JsonArray data = new JsonArray();
		for (JsonObject g : Store.page(mine, r.getInt("page", 1), PAGE)) {
			JsonObject building = s.find("buildings", "id", num(g, "building_id"));
			JsonObject apartment = HouseApi.apartment(building, str(g, "apartment_id"));
			JsonObject c = new JsonObject();
			c.addProperty("page_count", Store.pages(mine, PAGE));
			c.addProperty("apartment_id", str(g, "apartment_id"));
			c.addProperty("agent_id", num(g, "agent_id"));
			Store.copy(apartment, c, "cover_path", "discount_name");
			Store.copy(building, c, "building_name", "project_address");
			c.addProperty("agent_name", str(s.agent(num(g, "agent_id")), "agentname"));
			c.addProperty("apartment_name", str(apartment, "name"));
			data.add(c);
		}
		return got("data", data);
	}

	/** The user's rent coupons, 10 a page, with the page count. */
	static JsonObject rentCoupons(Store s, Backend.Req r) {
		if (s.user(r.getInt("uid", 0)) == null) {
			return fail(-200, "请先登录");
		}
		List<JsonObject> mine = s.findAll("rentCoupons", "uid", r.getInt("uid", 0));
		JsonObject out = got("val", Store.array(Store.page(mine, r.getInt("p", 1), PAGE)));
		out.addProperty("pages", Store.pages(mine, PAGE));
		return out;
	}

	/** Turns an unused redeem code into a rent coupon of the user, valid for the code's days. */
	static JsonObject redeem(Store s, Backend.Req r) {
		int uid = r.getInt("uid", 0);
		if (s.user(uid) == null) {
			return fail(-200, "请先登录");
		}
		JsonObject code = s.find("voucherCodes", "code", r.get("code").trim());
		if (code == null) {
			return fail(1, "兑换码不存在");
		}
		if (num(code, "used_by") != 0) {
			return fail(2, "兑换码已被使用");
		}
		code.addProperty("used_by", uid);
		JsonObject c = new JsonObject();
		c.addProperty("id", s.nextId("rentCoupons", "id"));
		c.addProperty("uid", uid);
		c.addProperty("money", str(code, "money"));
		c.addProperty("end_time", System.currentTimeMillis() / 1000 + num(code, "days") * 86400L);
		s.table("rentCoupons").add(c);
		return ok("兑换成功");
	}
}
