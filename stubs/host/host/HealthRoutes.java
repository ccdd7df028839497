// Part of the backend stand-in (host.Backend): health record.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class HealthRoutes {

	static void install(Backend b) {
		// The car's checks and services, newest first, paged. Each record earns points (a tenth of
		// the check score or of the cost) and the experience is their running total up to it.
		b.route("GET /terminals/health/type/{carId}", c -> {
			List<JsonObject> records = new ArrayList<JsonObject>();
			int exp = 0;
			for (JsonElement e : Backend.load("health.json").getAsJsonArray()) {
				JsonObject r = e.getAsJsonObject();
				if (!r.get("carId").getAsString().equals(c.param("carId"))
						|| !(c.param("recordType").isEmpty() || c.param("recordType").equals(r.get("recordType").getAsString()))) {
					continue;
				}
				int point = Integer.parseInt(r.has("checkScore") ? r.get("checkScore").getAsString() : r.get("serverCost").getAsString()) / 10;
				exp += point;
				r.addProperty("gainPoint", String.valueOf(point));
				r.addProperty("gainExp", String.valueOf(exp));
				records.add(0, r);
			}
			return Backend.page(records, Integer.parseInt(c.param("page")), Integer.parseInt(c.param("size")));
		});
	}
}
