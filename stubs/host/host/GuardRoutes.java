// Part of the backend stand-in (host.Backend): car guard: alarms and terminal faults.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GuardRoutes {

	/** The alarms as they are now: fetching the unread ones marks them read. */
	private static JsonArray alarms;

	static void reset() throws IOException {
		alarms = Backend.load("alarms.json").getAsJsonArray();
	}

	static void install(Backend b) {
		// Per alarm type of the car: its name and how many of its alarms are unread.
		b.route("GET /alerm/alermCount", c -> {
			Map<String, JsonObject> counts = new LinkedHashMap<String, JsonObject>();
			for (JsonObject a : alarms(c.param("carId"), null, null)) {
				String type = a.get("alermType").getAsString();
				if (!counts.containsKey(type)) {
					JsonObject n = new JsonObject();
					n.addProperty("alermType", type);
					n.addProperty("alermName", a.get("alermName").getAsString());
					n.addProperty("alermCount", 0);
					counts.put(type, n);
				}
				if ("0".equals(a.get("isRead").getAsString())) {
					counts.get(type).addProperty("alermCount", counts.get(type).get("alermCount").getAsInt() + 1);
				}
			}
			return counts.values();
		});
		// The unread alarms of a type, newest first; from now on they count as read.
		b.route("GET /alerm/alermDetail", c -> {
			JsonArray r = new JsonArray();
			for (JsonObject a : alarms(c.param("carId"), c.param("alermType"), "0")) {
				r.add(new JsonParser().parse(a.toString()));
				a.addProperty("isRead", "1");
			}
			return r;
		});
		// The read alarms of a type, newest first, in pages of "size" counted from page 0.
		b.route("GET /alerm/alermHistory", c -> {
			List<JsonObject> read = alarms(c.param("carId"), c.param("alermType"), "1");
			return Backend.page(read, Integer.parseInt(c.param("page")), Integer.parseInt(c.param("size")));
		});
		// The car's faults not yet dealt with, newest first.
		b.route("GET /getCarFaultInfo/{carId}", c -> {
			List<JsonObject> open = new ArrayList<JsonObject>();
			for (JsonElement e : Backend.load("faults.json").getAsJsonArray()) {
				JsonObject f = e.getAsJsonObject();
				if (f.get("carId").getAsString().equals(c.param("carId")) && "0".equals(f.get("isDeal").getAsString())) {
					open.add(f);
				}
			}
			Collections.sort(open, newestFirst("checkTime"));
			return open;
		});
		// Reverse geocode: the address of the named place nearest to the point.
		b.route("GET /amap/regeo", c -> {
			double lat = Double.parseDouble(c.param("lat")), lng = Double.parseDouble(c.param("lng"));
			JsonObject nearest = null;
			double best = Double.MAX_VALUE;
			for (JsonElement e : Backend.load("places.json").getAsJsonArray()) {
				JsonObject p = e.getAsJsonObject();
				double dy = p.get("lat").getAsDouble() - lat;
				double dx = (p.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
				if (dx * dx + dy * dy < best) {
					best = dx * dx + dy * dy;
					nearest = p;
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("formatAddress", nearest == null ? "" : nearest.get("address").getAsString());
			return r;
		});
	}

	/** The car's alarms, of one type and read state when given, newest first. */
	static List<JsonObject> alarms(String carId, String type, String isRead) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonElement e : alarms) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("carId").getAsString().equals(carId)
					&& (type == null || a.get("alermType").getAsString().equals(type))
					&& (isRead == null || a.get("isRead").getAsString().equals(isRead))) {
				r.add(a);
			}
		}
		Collections.sort(r, newestFirst("alermTime"));
		return r;
	}

	private static Comparator<JsonObject> newestFirst(final String field) {
		return new Comparator<JsonObject>() {
			public int compare(JsonObject x, JsonObject y) {
				return y.get(field).getAsString().compareTo(x.get(field).getAsString());
			}
		};
	}
}
