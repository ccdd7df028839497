// Part of the backend stand-in (host.Backend): services: maintenance, places, routes, news.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the service requests. Bookings live only in the static reservations map: POST /order
 * appends to the car's list, GET /reservation reads it back in one page, and reset replaces the
 * map with an empty one. Order ids count up per car, so the second order for car "7" gets "7-2".
 * Shops, places and news are read from their JSON files again on each request. Every distance goes
 * through km, a great-circle formula on a sphere of radius 6371 km. sorted orders a list ascending
 * by a numeric field, and news reverses that order to give the newest first.
 */
class ServiceRoutes {

	/** Repair shops farther than this (km) from the given point are not offered. */
	static final double SHOP_RADIUS_KM = 30;

	/** Bookings per car, made since the last reset. */
	static Map<String, JsonArray> reservations = new HashMap<String, JsonArray>();

	static void reset() {
		reservations = new HashMap<String, JsonArray>();
	}

	static void install(Backend b) {
		b.route("GET /reservation/{carId}", c -> {
			JsonArray list = reservations.get(c.param("carId"));
			return Backend.page(list == null ? new JsonArray() : list, 0, Integer.MAX_VALUE);
		});
		// Shops within SHOP_RADIUS_KM of lng/lat, nearest first, distance in km; none near gives a null body.
		b.route("GET /repairShops/{carId}", c -> {
			double lat = Double.parseDouble(c.param("lat")), lng = Double.parseDouble(c.param("lng"));
			List<JsonObject> near = new ArrayList<JsonObject>();
			for (JsonElement e : Backend.load("repairShops.json").getAsJsonArray()) {
				JsonObject shop = e.getAsJsonObject();
				double km = km(lat, lng, shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble());
				if (km <= SHOP_RADIUS_KM) {
					shop.addProperty("distance", km);
					near.add(shop);
				}
			}
			return near.isEmpty() ? null : sorted(near, "distance");
		});
		b.route("POST /order", c -> {
			JsonObject order = new JsonParser().parse(c.body).getAsJsonObject();
			JsonObject shop = null;
			for (JsonElement e : Backend.load("repairShops.json").getAsJsonArray()) {
				if (e.getAsJsonObject().get("id").getAsString().equals(order.get("companyId").getAsString())) {
					shop = e.getAsJsonObject();
				}
			}
			JsonArray list = reservations.get(c.param("carId"));
			if (list == null) {
				reservations.put(c.param("carId"), list = new JsonArray());
			}
			order.addProperty("id", c.param("carId") + "-" + (list.size() + 1));
			order.addProperty("companyName", shop.get("name").getAsString());
			order.addProperty("companyUrl", shop.get("photoUrl").getAsString());
			order.addProperty("createTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			list.add(order);
			return Backend.ret("200", "预约成功");
		});

		// Places matching the keyword (title, type or address) or the type, within radius metres of lat/lng, nearest first.
		b.route("GET /amap/poi", c -> {
			String key = c.param("keywords"), type = c.param("type");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : Backend.load("places.json").getAsJsonArray()) {
				JsonObject p = e.getAsJsonObject();
				String text = p.get("title").getAsString() + p.get("type").getAsString() + p.get("address").getAsString();
				if ((key == null || key.isEmpty() || text.contains(key)) && (type == null || type.isEmpty() || type.equals(p.get("type").getAsString()))) {
					JsonObject item = new JsonObject();
					item.add("poiId", p.get("poiId"));
					item.add("title", p.get("title"));
					item.add("snippet", p.get("address"));
					item.add("tel", p.get("tel"));
					item.add("lat", p.get("lat"));
					item.add("lng", p.get("lng"));
					item.addProperty("provinceName", "");
					item.addProperty("cityName", "");
					item.addProperty("adName", "");
					if (c.param("radius") != null) {
						double m = 1000 * km(Double.parseDouble(c.param("lat")), Double.parseDouble(c.param("lng")), p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
						if (m > Integer.parseInt(c.param("radius"))) {
							continue;
						}
						item.addProperty("distance", (int) Math.round(m));
					}
					found.add(item);
				}
			}
			JsonArray all = sorted(found, "distance"), pageOf = new JsonArray();
			int size = Integer.parseInt(c.param("size")), from = Integer.parseInt(c.param("page")) * size;
			for (int i = from; i < all.size() && i < from + size; i++) {
				pageOf.add(all.get(i));
			}
			return pageOf;
		});
		// A drive route as two straight legs (north-south, then east-west) with its length in metres.
		b.route("GET /amap/route", c -> {
			double[] from = { Double.parseDouble(c.param("fromLat")), Double.parseDouble(c.param("fromLng")) };
			double[] to = { Double.parseDouble(c.param("toLat")), Double.parseDouble(c.param("toLng")) };
			double[][] points = { from, { to[0], from[1] }, to };
			JsonObject r = new JsonObject();
			JsonArray list = new JsonArray();
			double m = 0;
			for (int i = 0; i < points.length; i++) {
				JsonObject p = new JsonObject();
				p.addProperty("lat", points[i][0]);
				p.addProperty("lng", points[i][1]);
				list.add(p);
				m += i == 0 ? 0 : 1000 * km(points[i - 1][0], points[i - 1][1], points[i][0], points[i][1]);
			}
			r.add("points", list);
			r.addProperty("distance", Math.round(m));
			return r;
		});

		b.route("GET /newsType", c -> Backend.load("news.json").getAsJsonObject().get("types"));
		b.route("GET /hotNews/{newsType}", c -> {
			JsonArray hot = new JsonArray();
			for (JsonElement n : news(c.param("newsType"))) {
				if (n.getAsJsonObject().get("hot").getAsBoolean()) {
					hot.add(n);
				}
			}
			return hot;
		});
		b.route("GET /news/{newsType}", c -> Backend.page(news(c.param("newsType")), Integer.parseInt(c.param("page")), Integer.parseInt(c.param("size"))));
	}

	/** The news of a type, newest first, each with its type's name. */
	static JsonArray news(String type) throws Exception {
		JsonObject all = Backend.load("news.json").getAsJsonObject();
		String name = null;
		for (JsonElement t : all.getAsJsonArray("types")) {
			if (t.getAsJsonObject().get("itemCode").getAsString().equals(type)) {
				name = t.getAsJsonObject().get("itemName").getAsString();
			}
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement n : all.getAsJsonArray("news")) {
			if (n.getAsJsonObject().get("newsType").getAsString().equals(type)) {
				n.getAsJsonObject().addProperty("newsTypeName", name);
				list.add(n.getAsJsonObject());
			}
		}
		JsonArray newest = sorted(list, "publicTime");
		JsonArray out = new JsonArray();
		for (int i = newest.size() - 1; i >= 0; i--) {
			out.add(newest.get(i));
		}
		return out;
	}

	static JsonArray sorted(List<JsonObject> list, final String key) {
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return a.has(key) ? Double.compare(a.get(key).getAsDouble(), b.get(key).getAsDouble()) : 0;
			}
		});
		JsonArray out = new JsonArray();
		for (JsonObject o : list) {
			out.add(o);
		}
		return out;
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
