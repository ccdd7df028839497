// Part of the backend stand-in (host.Backend): rescue, emergency phones and violations.
package host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SosRoutes {

	/** Rescue orders of every car (rescues.json plus those sent since the last reset). */
	static JsonArray orders;

	static void reset() throws IOException {
		orders = Backend.load("rescues.json").getAsJsonArray();
	}

	/** The session user's car of that id, or null. */
	static JsonObject ownCar(Backend.Call c) {
		if (c.user != null) {
			for (JsonElement car : c.user.getAsJsonArray("cars")) {
				if (car.getAsJsonObject().get("carId").getAsString().equals(c.param("carId"))) {
					return car.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** The position its terminal last sent: the last point of the car's latest trip; empty if it never drove. */
	static JsonObject position(String carId) throws IOException {
		JsonObject last = null;
		for (JsonElement t : Backend.load("trips.json").getAsJsonArray()) {
			JsonObject trip = t.getAsJsonObject();
			if (trip.get("carId").getAsString().equals(carId)
					&& (last == null || trip.get("endTime").getAsString().compareTo(last.get("endTime").getAsString()) > 0)) {
				last = trip;
			}
		}
		JsonObject r = new JsonObject();
		if (last != null) {
			JsonArray points = last.getAsJsonArray("points");
			JsonArray p = points.get(points.size() - 1).getAsJsonArray();
			r.addProperty("rcvTime", p.get(0).getAsString());
			r.addProperty("longitude", p.get(1).getAsDouble());
			r.addProperty("latitude", p.get(2).getAsDouble());
			r.addProperty("location", last.get("endPoint").getAsString());
		}
		return r;
	}

	static void install(final Backend b) {
		// A car without a terminal has nothing to ask for a position.
		b.route("GET /rescueService/getCarLocation", c -> {
			JsonObject car = b.car(c.param("carId"));
			if (car == null || !car.has("terminalId") || car.get("terminalId").getAsString().isEmpty()) {
				c.status = 404;
				return Backend.ret("404", "未获取到车辆位置");
			}
			return position(c.param("carId"));
		});
		// A new order waits to be accepted ("0") at the car's current position.
		b.route("POST /rescueService/rescueServiceOrderReq", c -> {
			JsonObject req = new JsonParser().parse(c.body).getAsJsonObject();
			c.params.put("carId", req.get("carId").getAsString());
			JsonObject car = ownCar(c);
			if (car == null) {
				return Backend.ret("500", "车辆不存在");
			}
			long id = 1000;
			for (JsonElement o : orders) {
				id = Math.max(id, Long.parseLong(o.getAsJsonObject().get("orderId").getAsString()));
			}
			JsonObject order = new JsonObject();
			order.addProperty("orderId", String.valueOf(id + 1));
			order.addProperty("carId", c.param("carId"));
			order.addProperty("faultType", req.get("faultType").getAsString());
			order.addProperty("orderStatus", "0");
			order.addProperty("callTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			order.add("phone", c.user.get("mobile"));
			JsonObject at = position(c.param("carId"));
			order.addProperty("faultAddress", at.has("location") ? at.get("location").getAsString() : "");
			orders.add(order);
			JsonObject r = info(order, car);
			r.addProperty("retCode", "200");
			r.addProperty("retMsg", "");
			return r;
		});
		// The car's orders, newest first.
		b.route("GET /rescueService/queryRescueInfos", c -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			JsonObject car = b.car(c.param("carId"));
			for (JsonElement o : orders) {
				if (o.getAsJsonObject().get("carId").getAsString().equals(c.param("carId"))) {
					list.add(info(o.getAsJsonObject(), car));
				}
			}
			Collections.sort(list, (x, y) -> y.get("callTime").getAsString().compareTo(x.get("callTime").getAsString()));
			JsonObject r = Backend.ret("200", "");
			r.add("rescueInfoVOs", new Gson().toJsonTree(list));
			return r;
		});
		b.route("GET /rescueService/queryRescueAppInfo", c -> {
			for (JsonElement o : orders) {
				if (o.getAsJsonObject().get("orderId").getAsString().equals(c.param("orderId"))) {
					JsonObject r = Backend.ret("200", "");
					for (String k : new String[] { "faultAddress", "orderStatus", "faultType", "acceptTime", "dispatchTime",
							"reachTime", "finishTime", "localName", "localPhone" }) {
						r.add(k, o.getAsJsonObject().get(k));
					}
					return r;
				}
			}
			c.status = 404;
			return Backend.ret("404", "救援单不存在");
		});
		// The numbers grouped by assistance type, in the order each type first appears.
		b.route("GET /roadsideAssistance/listCrmRoadsideAssistance", c -> {
			Map<String, JsonObject> types = new LinkedHashMap<String, JsonObject>();
			for (JsonElement e : Backend.load("roadside.json").getAsJsonArray()) {
				JsonObject n = e.getAsJsonObject();
				JsonObject type = types.get(n.get("assistanceType").getAsString());
				if (type == null) {
					type = new JsonObject();
					type.add("assistanceType", n.get("assistanceType"));
					type.add("itemName", n.get("itemName"));
					type.add("crmRoadsideAssistanceVOs", new JsonArray());
					types.put(n.get("assistanceType").getAsString(), type);
				}
				type.getAsJsonArray("crmRoadsideAssistanceVOs").add(n);
			}
			return new ArrayList<JsonObject>(types.values());
		});
		// The car's violations of one kind (handled "0"/"1"), newest first, page by page from page 0.
		b.route("GET /breakRules/{carId}", c -> {
			JsonObject car = ownCar(c);
			if (c.user == null) {
				return Backend.ret("401", "未登录");
			}
			if (car == null) {
				return Backend.ret("500", "车辆不存在");
			}
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonElement e : Backend.load("violations.json").getAsJsonArray()) {
				JsonObject v = e.getAsJsonObject();
				if (v.get("carId").getAsString().equals(c.param("carId")) && v.get("dealwith").getAsString().equals(c.param("handled"))) {
					v.remove("carId");
					v.add("carNo", car.get("carNo"));
					all.add(v);
				}
			}
			Collections.sort(all, (x, y) -> y.get("date").getAsString().compareTo(x.get("date").getAsString()));
			JsonObject p = Backend.page(all, Integer.parseInt(c.param("page")), Integer.parseInt(c.param("size")));
			JsonObject r = Backend.ret("200", "");
			r.add("page", p);
			return r;
		});
	}

	/** An order as a row of my rescues. */
	static JsonObject info(JsonObject order, JsonObject car) {
		JsonObject r = new JsonObject();
		for (String k : new String[] { "orderId", "orderStatus", "faultType", "callTime", "phone" }) {
			r.add(k, order.get(k));
		}
		r.add("carNo", car.get("carNo"));
		return r;
	}
}
