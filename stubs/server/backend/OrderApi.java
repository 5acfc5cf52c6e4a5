package backend;

import static backend.Backend.API;
import static backend.Backend.fail;
import static backend.Backend.got;
import static backend.Backend.ok;
import static backend.Store.num;
import static backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rent orders (RentOrder/*), the pay options and rooms a scanned company code leads to (RentHouse/rentOption,
 * RentHouse/rentList). Order status: "1" awaiting the user's confirmation (an order the agent filed), "2" awaiting
 * payment (the user's own submitted order, or a confirmed one; {@link #PAY_WINDOW} seconds to pay, then "8"), "4" refund
 * requested, "5" paid, "6" deal cancelled, "8" pay window ran out, "10" deal closed; 7/9/11 are the agent's and
 * the platform's answers to a refund. The server works out the price itself: pay × rent + pledge × deposit + agent
 * fee, less the room's full-cut when reached, less the coupon. An order becomes paid only when payOk comes for an
 * order awaiting payment that holds a charge made by aliPay (the app calls payOk only after the payment SDK
 * reported success; no payment-service notice reaches this replacement).
 */
class OrderApi {
	static final int PAGE = 10;
	static final long PAY_WINDOW = 900;
	static final String SERVICE_LINE = "4000000000";

	static void register(Backend b) {
		Store s = b.store;
		b.on(API + "RentHouse/rentOption", r -> rentOption(s, r));
		b.on(API + "RentHouse/rentList", r -> rentList(s, r));
		b.on(API + "RentOrder/getWriteOrder", r -> writeOrder(s, r));
		b.on(API + "RentOrder/submitOrder", r -> submit(s, r));
		b.on(API + "RentOrder/confirmOrder", r -> confirmOrder(s, r));
		b.on(API + "RentOrder/confirm", r -> confirm(s, r));
		b.on(API + "RentOrder/cancelDeal", r -> move(s, r, Arrays.asList("1", "2"), "6", "订单已取消"));
		b.on(API + "RentOrder/cancelPay", r -> move(s, r, Arrays.asList("2"), "8", "支付已超时"));
		b.on(API + "RentOrder/onlinePay", r -> onlinePay(s, r));
		b.on(API + "RentOrder/aliPay", r -> charge(s, r));
		b.on(API + "RentOrder/payOk", r -> payOk(s, r));
		b.on(API + "RentOrder/threeOrder", r -> detail(s, r, null));
		b.on(API + "RentOrder/refuseDetail", r -> detail(s, r, "6"));
		b.on(API + "RentOrder/applyRefund", r -> applyRefund(s, r));
		b.on(API + "RentOrder/refundReason", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : s.table("refundReasons")) {
				JsonObject o = new JsonObject();
				o.add("reason", e);
				list.add(o);
			}
			return got("reason", list);
		});
		b.on(API + "RentOrder/confirmRefund", r -> confirmRefund(s, r));
		b.on(API + "RentOrder/downOrder", r -> orders(s, r, Arrays.asList("5", "6", "7", "8", "9", "10", "11")));
		b.on(API + "RentOrder/processOrder", r -> orders(s, r, Arrays.asList("1", "2", "4")));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The order the request names, its price worked out and its pay window checked (null when there is none). */
	static JsonObject order(Store s, Backend.Req r) {
		return checked(s, s.find("orders", "id", r.get("orderId")));
	}

	static JsonObject checked(Store s, JsonObject o) {
		if (o != null && !o.has("price")) {
			price(s, o);
		}
		if (o != null && str(o, "status").equals("2") && o.get("deadline").getAsLong() < now()) {
			o.addProperty("status", "8");
		}
		return o;
	}

	static JsonObject room(Store s, JsonObject o) {
		return s.find("rentRooms", "id", num(o, "rid"));
	}

	static JsonObject house(Store s, JsonObject room) {
		return s.find("rentHouses", "id", num(room, "hid"));
	}

	static JsonObject agent(Store s, JsonObject room) {
		return s.agent(num(house(s, room), "aid"));
	}

	static String typeName(JsonObject room) {
		return str(room, "type").equals("1") ? "整租" : "合租";
	}

	/** The user's rent coupons neither used nor expired. */
	static List<JsonObject> coupons(Store s, int uid) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : s.findAll("rentCoupons", "uid", uid)) {
			if (num(c, "used") == 0 && c.get("end_time").getAsLong() > now()) {
				out.add(c);
			}
		}
		return out;
	}

	static JsonArray userCoupons(Store s, int uid) {
		JsonArray list = new JsonArray();
		for (JsonObject c : coupons(s, uid)) {
			JsonObject o = new JsonObject();
			o.addProperty("id", str(c, "id"));
			o.addProperty("user_coupon", str(c, "money"));
			o.add("user_coupon_time", c.get("end_time"));
			list.add(o);
		}
		return list;
	}

	/** Whether the order's total (before the coupon) reaches the room's full-cut. */
	static boolean fullCut(Store s, JsonObject o, JsonObject room) {
		return num(room, "full_money") > 0 && gross(s, o, room) >= num(room, "full_money");
	}

	static int gross(Store s, JsonObject o, JsonObject room) {
		JsonObject pay = payType(s, o);
		return num(pay, "pay") * num(room, "rent") + num(pay, "pledge") * num(o, "pledge_cash") + num(o, "agent_fee");
	}

	static JsonObject payType(Store s, JsonObject o) {
		JsonObject p = s.find("payTypes", "id", str(o, "pay_type"));
		return p == null ? new JsonObject() : p;
	}

	/** Works out and stores the order's price and the parts of it the screens show. */
	static void price(Store s, JsonObject o) {
		JsonObject room = room(s, o);
		int price = gross(s, o, room);
		if (fullCut(s, o, room)) {
			price -= num(room, "reduce_money");
		}
		JsonObject c = s.find("rentCoupons", "id", str(o, "coupon_id"));
		o.addProperty("coupon", c == null ? "" : str(c, "money"));
		price -= c == null ? 0 : num(c, "money");
		o.addProperty("price", String.valueOf(Math.max(0, price)));
	}

	/** Takes the user's unused coupon id for the order (none for ""); false when it is not the user's to use. */
	static boolean useCoupon(Store s, JsonObject o, String couponId) {
		if (couponId.isEmpty()) {
			o.addProperty("coupon_id", "");
			return true;
		}
		JsonObject c = s.find("rentCoupons", "id", couponId);
		if (c == null || !coupons(s, num(o, "uid")).contains(c)) {
			return false;
		}
		c.addProperty("used", num(o, "id"));
		o.addProperty("coupon_id", couponId);
		return true;
	}

	static JsonObject rentOption(Store s, Backend.Req r) {
		JsonObject out = got("pay", s.table("payTypes"));
		out.add("month", s.table("rentMonths"));
		JsonArray list = new JsonArray();
		for (JsonObject c : coupons(s, r.getInt("uid", 0))) {
			JsonObject o = new JsonObject();
			o.addProperty("id", str(c, "id"));
			o.addProperty("money", str(c, "money"));
			o.add("end_time", c.get("end_time"));
			list.add(o);
		}
		out.add("coupon", list);
		return out;
	}

	/**
	 * The company's (cid, a rentCompanies id: the house's agent's company) houses that have rooms, filtered by keyword
	 * in the title or address, with their rooms, 10 a page.
	 */
	static JsonObject rentList(Store s, Backend.Req r) {
		List<JsonObject> houses = new ArrayList<>();
		for (JsonObject h : s.rows("rentHouses")) {
			if (RentApi.company(s, h) == r.getInt("cid", -1) && !s.findAll("rentRooms", "hid", num(h, "id")).isEmpty()
					&& (str(h, "title") + str(h, "address")).contains(r.get("keyword"))) {
				houses.add(h);
			}
		}
		JsonArray info = new JsonArray();
		for (JsonObject h : Store.page(houses, r.getInt("p", 1), PAGE)) {
			JsonObject l = RentApi.listing(s, h);
			JsonObject o = new JsonObject();
			o.addProperty("cover", str(l, "cover_picture"));
			Store.copy(l, o, "title", "layout", "address", "rent");
			JsonArray rooms = new JsonArray();
			for (JsonObject room : s.findAll("rentRooms", "hid", num(l, "id"))) {
				JsonObject ro = new JsonObject();
				ro.addProperty("rent_id", str(room, "id"));
				for (String f : new String[] {"rent", "deposit", "agency_fee", "type", "houseroom", "full_money", "reduce_money"}) {
					if (room.has(f)) {
						ro.addProperty(f, str(room, f));
					}
				}
				rooms.add(ro);
			}
			o.add("room", rooms);
			info.add(o);
		}
		JsonObject out = got("info", info);
		out.addProperty("page_num", Store.pages(houses, PAGE));
		return out;
	}

	static JsonObject houseBean(Store s, JsonObject room) {
		JsonObject h = house(s, room);
		JsonObject out = new JsonObject();
		out.addProperty("cover_picture", str(h, "cover_picture"));
		out.addProperty("title", str(h, "title"));
		out.addProperty("areaname", str(h, "title"));
		out.addProperty("address", str(h, "address"));
		out.addProperty("houseroom", str(room, "houseroom"));
		out.addProperty("struction_area", str(room, "struction_area"));
		out.addProperty("type", typeName(room));
		out.addProperty("area", str(room, "area"));
		out.addProperty("rent", str(room, "rent"));
		return out;
	}

	static JsonObject writeOrder(Store s, Backend.Req r) {
		JsonObject user = s.user(r.getInt("uid", 0));
		JsonObject room = s.find("rentRooms", "id", r.get("rid"));
		if (user == null) {
			return fail(-200, "请先登录");
		}
		if (room == null) {
			return fail(1, "房间不存在");
		}
		JsonObject my = new JsonObject();
		Store.copy(user, my, "username", "tel");
		JsonObject pay = s.rows("payTypes").get(0);
		JsonObject info = new JsonObject();
		info.add("rent_month", s.table("rentMonths"));
		info.addProperty("pay_name", str(pay, "name"));
		info.addProperty("pay_type", str(pay, "id"));
		info.add("pay_list", s.table("payTypes"));
		info.addProperty("pay", str(pay, "pay"));
		info.addProperty("pledge", str(pay, "pledge"));
		info.addProperty("deposit", str(room, "deposit"));
		info.addProperty("agency_fee", str(room, "agency_fee"));
		if (num(room, "full_money") > 0) {
			info.addProperty("full_money", str(room, "full_money"));
			info.addProperty("reduce_money", str(room, "reduce_money"));
			info.add("end_time", room.get("end_time"));
		}
		info.add("user_coupon", userCoupons(s, num(user, "uid")));
		info.addProperty("agentname", str(agent(s, room), "agentname"));
		info.addProperty("agenttel", str(agent(s, room), "tel"));
		JsonObject val = new JsonObject();
		val.add("basic", houseBean(s, room));
		val.add("myInfo", my);
		val.add("info", info);
		return got("val", val);
	}

	/** The user's order for a room: awaiting payment at once, as the app goes straight to payment. */
	static JsonObject submit(Store s, Backend.Req r) {
		int uid = r.getInt("uid", 0);
		if (s.user(uid) == null) {
			return fail(-200, "请先登录");
		}
		if (s.find("rentRooms", "id", r.get("rid")) == null || s.find("payTypes", "id", r.get("payTypeId")) == null
				|| s.find("rentMonths", "id", r.get("month")) == null) {
			return fail(1, "请选择房间、租期和付款方式");
		}
		if (!r.get("pledge_cash").matches("\\d+") || !r.get("agent_fee").matches("\\d+")) {
			return fail(1, "押金和中介费须为金额");
		}
		JsonObject o = new JsonObject();
		int id = s.nextId("orders", "id");
		o.addProperty("id", id);
		o.addProperty("order_num", "ZG" + now() + id);
		o.addProperty("uid", uid);
		o.addProperty("rid", r.getInt("rid", 0));
		o.addProperty("status", "2");
		o.addProperty("pay_type", r.get("payTypeId"));
		o.addProperty("month", r.get("month"));
		o.addProperty("pledge_cash", r.get("pledge_cash"));
		o.addProperty("agent_fee", r.get("agent_fee"));
		if (!useCoupon(s, o, r.get("userCouponId"))) {
			return fail(1, "优惠券不可用");
		}
		o.addProperty("ctime", now());
		o.addProperty("deadline", now() + PAY_WINDOW);
		o.addProperty("pay_time", 0);
		price(s, o);
		s.table("orders").add(o);
		JsonObject out = ok("提交成功");
		out.addProperty("val", String.valueOf(id));
		return out;
	}

	/** The fee parts the order screens share. */
	static JsonObject detailBean(Store s, JsonObject o) {
		JsonObject room = room(s, o);
		JsonObject pay = payType(s, o);
		JsonObject month = s.find("rentMonths", "id", str(o, "month"));
		JsonObject d = new JsonObject();
		d.addProperty("price", str(o, "price"));
		d.addProperty("rent", str(room, "rent"));
		d.addProperty("rent_money", str(room, "rent"));
		d.addProperty("pay", str(pay, "pay"));
		d.addProperty("pledge", str(pay, "pledge"));
		d.addProperty("rent_pay", str(pay, "name"));
		d.addProperty("rent_month", str(month, "month") + "个月");
		d.addProperty("pledge_cash", str(o, "pledge_cash"));
		d.addProperty("agent_fee", str(o, "agent_fee"));
		if (!str(o, "coupon").isEmpty()) {
			d.addProperty("coupon", str(o, "coupon"));
		}
		if (fullCut(s, o, room)) {
			d.addProperty("full_money", str(room, "full_money"));
			d.addProperty("com_reduce_money", str(room, "reduce_money"));
		}
		d.addProperty("service_line", SERVICE_LINE);
		return d;
	}

	static JsonObject orderBean(Store s, JsonObject o) {
		JsonObject room = room(s, o);
		JsonObject user = s.user(num(o, "uid"));
		JsonObject b = new JsonObject();
		b.addProperty("id", str(o, "id"));
		b.addProperty("status", str(o, "status"));
		b.addProperty("order_num", str(o, "order_num"));
		b.addProperty("price", str(o, "price"));
		b.add("pay_time", o.get("pay_time"));
		b.addProperty("username", str(user, "username"));
		b.addProperty("utel", str(user, "tel"));
		b.addProperty("agentname", str(agent(s, room), "agentname"));
		b.addProperty("overAgent", str(agent(s, room), "companyname"));
		b.addProperty("tel", str(agent(s, room), "tel"));
		b.addProperty("refund", refundable(o) ? "1" : "0");
		return b;
	}

	static boolean refundable(JsonObject o) {
		return Arrays.asList("5", "10").contains(str(o, "status"));
	}

	static JsonObject confirmOrder(Store s, Backend.Req r) {
		JsonObject o = order(s, r);
		if (o == null || num(o, "uid") != r.getInt("uid", 0)) {
			return fail(1, "订单不存在");
		}
		JsonObject room = room(s, o);
		JsonObject d = detailBean(s, o);
		if (num(room, "full_money") > 0) {
			d.addProperty("full_money", str(room, "full_money"));
			d.addProperty("reduce_money", str(room, "reduce_money"));
			d.add("end_time", room.get("end_time"));
		}
		d.add("user_coupon", userCoupons(s, num(o, "uid")));
		JsonObject order = orderBean(s, o);
		// The screen shows the total before the full-cut and the coupon, and lists both apart.
		order.addProperty("price", String.valueOf(gross(s, o, room)));
		JsonObject val = new JsonObject();
		val.add("order", order);
		val.add("detail", d);
		val.add("house", houseBean(s, room));
		return got("val", val);
	}

	/** The user confirms an order the agent filed ("1"), with the coupon chosen: it now awaits payment. */
	static JsonObject confirm(Store s, Backend.Req r) {
		JsonObject o = order(s, r);
		if (o == null) {
			return fail(1, "订单不存在");
		}
		if (!str(o, "status").equals("1")) {
			return fail(1, "该订单已确认或已取消");
		}
		if (!useCoupon(s, o, r.get("userCouponId"))) {
			return fail(1, "优惠券不可用");
		}
		price(s, o);
		o.addProperty("status", "2");
		o.addProperty("deadline", now() + PAY_WINDOW);
		return ok("确认成功");
	}

	static JsonObject move(Store s, Backend.Req r, List<String> from, String to, String msg) {
		JsonObject o = order(s, r);
		if (o == null) {
			return fail(1, "订单不存在");
		}
		if (!from.contains(str(o, "status"))) {
			return fail(1, "该订单当前不能操作");
		}
		o.addProperty("status", to);
		return ok(msg);
	}

	static JsonObject onlinePay(Store s, Backend.Req r) {
		JsonObject o = order(s, r);
		if (o == null) {
			return fail(1, "订单不存在");
		}
		JsonObject d = detailBean(s, o);
		JsonObject v = new JsonObject();
		for (String f : new String[] {"price", "rent_month", "pledge", "pledge_cash", "pay", "rent", "agent_fee"}) {
			v.add(f, d.get(f));
		}
		v.addProperty("pay_type", str(d, "rent_pay"));
		if (d.has("coupon")) {
			v.add("userCoupon", d.get("coupon"));
		}
		if (d.has("full_money")) {
			v.add("full_money", d.get("full_money"));
			v.add("reduce_money", d.get("com_reduce_money"));
		}
		v.addProperty("time", str(o, "status").equals("2") ? Math.max(0, o.get("deadline").getAsLong() - now()) : 0);
		return got("val", v);
	}

	/** A charge for the order awaiting payment, in the form the payment SDK takes (the whole body). */
	static JsonObject charge(Store s, Backend.Req r) {
		JsonObject o = order(s, r);
		if (o == null || !str(o, "status").equals("2")) {
			return fail(1, "订单不能支付");
		}
		if (!r.get("price").equals(str(o, "price"))) {
			return fail(1, "支付金额有误");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", "ch_" + str(o, "order_num"));
		c.addProperty("object", "charge");
		c.addProperty("created", now());
		c.addProperty("livemode", false);
		c.addProperty("paid", false);
		c.addProperty("channel", r.get("channel"));
		c.addProperty("order_no", str(o, "order_num"));
		c.addProperty("amount", num(o, "price") * 100);
		c.addProperty("currency", "cny");
		c.addProperty("subject", "房租");
		c.addProperty("body", str(house(s, room(s, o)), "title"));
		o.addProperty("charge", str(c, "id"));
		return c;
	}

	static JsonObject payOk(Store s, Backend.Req r) {
		JsonObject o = order(s, r);
		if (o == null) {
			return fail(1, "订单不存在");
		}
		if (str(o, "status").equals("2")) {
			if (str(o, "charge").isEmpty()) {
				return fail(1, "订单未支付");
			}
			o.addProperty("status", "5");
			o.addProperty("pay_time", now());
		} else if (!Arrays.asList("4", "5", "7", "9", "10", "11").contains(str(o, "status"))) {
			return fail(1, "订单未支付");
		}
		JsonObject val = new JsonObject();
		val.add("detail", detailBean(s, o));
		val.add("house", houseBean(s, room(s, o)));
		val.add("order", orderBean(s, o));
		return got("val", val);
	}

	/** Order detail (threeOrder); for refuseDetail only of a cancelled order ("6"). */
	static JsonObject detail(Store s, Backend.Req r, String status) {
		JsonObject o = order(s, r);
		if (o == null || status != null && !str(o, "status").equals(status)) {
			return fail(1, "订单不存在");
		}
		JsonObject room = room(s, o);
		JsonObject h = houseBean(s, room);
		h.addProperty("agentname", str(agent(s, room), "agentname"));
		h.addProperty("tel", str(agent(s, room), "tel"));
		JsonObject d = detailBean(s, o);
		// the coupon's expiry (0: none)
		d.addProperty("end_time", num(s.find("rentCoupons", "id", str(o, "coupon_id")), "end_time"));
		JsonObject val = new JsonObject();
		val.add("order", orderBean(s, o));
		val.add("detail", d);
		val.add("house", h);
		return got("val", val);
	}

	static JsonObject applyRefund(Store s, Backend.Req r) {
		JsonObject o = order(s, r);
		if (o == null || !refundable(o)) {
			return fail(1, "该订单不能申请退款");
		}
		JsonObject v = new JsonObject();
		v.addProperty("title", str(house(s, room(s, o)), "title"));
		v.addProperty("order_num", str(o, "order_num"));
		v.addProperty("price", str(o, "price"));
		v.add("pay_time", o.get("pay_time"));
		v.addProperty("tel", str(s.user(num(o, "uid")), "tel"));
		return got("val", v);
	}

	static JsonObject confirmRefund(Store s, Backend.Req r) {
		JsonObject o = order(s, r);
		if (o == null || !refundable(o)) {
			return fail(1, "该订单不能申请退款");
		}
		if (r.get("reason").trim().isEmpty()) {
			return fail(1, "请选择退款原因");
		}
		o.addProperty("status", "4");
		o.addProperty("refund_reason", r.get("reason"));
		o.addProperty("refund_time", now());
		return ok("退款申请已提交");
	}

	/** The user's orders of the given statuses, newest first, 10 a page. */
	static JsonObject orders(Store s, Backend.Req r, List<String> statuses) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : s.findAll("orders", "uid", r.getInt("uid", -1))) {
			if (statuses.contains(str(checked(s, o), "status"))) {
				list.add(o);
			}
		}
		list.sort((a, b) -> Long.compare(b.get("ctime").getAsLong(), a.get("ctime").getAsLong()));
		JsonArray val = new JsonArray();
		for (JsonObject o : Store.page(list, r.getInt("p", 1), PAGE)) {
			JsonObject h = houseBean(s, room(s, o));
			JsonObject v = new JsonObject();
			v.addProperty("orderId", str(o, "id"));
			v.addProperty("status", str(o, "status"));
			for (String f : new String[] {"cover_picture", "areaname", "houseroom", "type", "struction_area", "address"}) {
				v.add(f, h.get(f));
			}
			v.addProperty("price", str(o, "price"));
			v.addProperty("rent_pay", str(payType(s, o), "name"));
			val.add(v);
		}
		JsonObject out = got("val", val);
		out.addProperty("pages", Store.pages(list, PAGE));
		return out;
	}
}
