// Part of the backend stand-in (host.Backend): rescue, emergency phones and violations.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class SosRoutes {

	static void install(Backend b) {
		// The car's position is the last point of its latest trip; a car that never drove has none.
		b.route("GET /rescueService/getCarLocation", c -> {
			JsonObject last = null;
			for (JsonElement t : Backend.load("trips.json").getAsJsonArray()) {
				JsonObject trip = t.getAsJsonObject();
				if (trip.get("carId").getAsString().equals(c.p("carId"))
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
		});
	}
}
