// Part of the backend stand-in (host.Backend): home dashboard: car data and weather.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * Answers the home-screen requests from JSON files in the data folder. The car message route looks
 * the car up through Backend.car and gives a null body for an unknown car. It then combines that
 * car's record, every one of its trips in trips.json, its unread alarms from GuardRoutes.alarms
 * and its faults in faults.json with isDeal "0" into one object of figures and flags. The
 * maintenance date, days left and km left are all derived from the car's last maintenance plus
 * SERVICE_DAYS and SERVICE_KM, so a car without lastMaintenance gets none of those fields.
 */
class HomeRoutes {

	/** Maintenance falls due every 5000 km or 180 days after the last one. */
	static final int SERVICE_KM = 5000, SERVICE_DAYS = 180;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	static void install(final Backend b) {
		// The car's mileage, service due, trip averages and maxima, last check score and open alarms / faults.
		// Flags: "0" = something open (icon blinks, red point shows), "1" = nothing open.
		b.route("GET /huijia/carMessage/{carId}", c -> {
			JsonObject car = b.car(c.param("carId"));
			if (car == null) {
				return null;
			}
			String carId = car.get("carId").getAsString();
			JsonObject r = new JsonObject();
			r.addProperty("carId", carId);
			float mile = Float.parseFloat(car.get("currentMile").getAsString());
			r.addProperty("nowMile", mile);
			if (car.has("lastMaintenance")) {
				LocalDate due = LocalDate.parse(car.get("lastMaintenance").getAsString()).plusDays(SERVICE_DAYS);
				r.addProperty("maintainDate", due.toString());
				r.addProperty("nextDay", ChronoUnit.DAYS.between(LocalDate.now(), due));
				r.addProperty("maintainMile", car.get("lastMaintainMile").getAsFloat() + SERVICE_KM - mile);
			}
			r.addProperty("lastCheckScore", car.has("lastCheckScore") ? car.get("lastCheckScore").getAsInt() : 0);
			if (car.has("carSeries") && Files.exists(Paths.get(Backend.DATA + "pic/" + car.get("carSeries").getAsString() + ".png"))) {
				r.addProperty("picUrl", "http://127.0.0.1:" + Backend.PORT + "/pic/" + car.get("carSeries").getAsString() + ".png");
			}
			// per trip: L/100km, minutes, km/h; the averages (to 0.1) are over all the car's trips together, the maxima per trip
			int n = 0;
			float km = 0, oil = 0, min = 0, maxOil = 0, maxMin = 0, maxSpeed = 0;
			for (JsonElement e : Backend.load("trips.json").getAsJsonArray()) {
				JsonObject t = e.getAsJsonObject();
				if (!t.get("carId").getAsString().equals(carId)) {
					continue;
				}
				float tripKm = t.get("driverMile").getAsFloat(), tripOil = t.get("totalOil").getAsFloat();
				float tripMin = Duration.between(LocalDateTime.parse(t.get("startTime").getAsString(), TIME),
						LocalDateTime.parse(t.get("endTime").getAsString(), TIME)).getSeconds() / 60f;
				n++;
				km += tripKm;
				oil += tripOil;
				min += tripMin;
				maxOil = Math.max(maxOil, tripOil / tripKm * 100);
				maxMin = Math.max(maxMin, tripMin);
				maxSpeed = Math.max(maxSpeed, tripKm / tripMin * 60);
			}
			r.addProperty("avgOil", round(km == 0 ? 0 : oil / km * 100));
			r.addProperty("avgOilMax", maxOil);
			r.addProperty("avgTime", round(n == 0 ? 0 : min / n));
			r.addProperty("avgTimeMax", maxMin);
			r.addProperty("avgSpeed", round(min == 0 ? 0 : km / min * 60));
			r.addProperty("avgSpeedMax", maxSpeed);
			int alarms = 0, shock = 0, temp = 0, idling = 0, faults = 0;
			for (JsonObject a : GuardRoutes.alarms(carId, null, "0")) {
				String type = a.get("alermType").getAsString();
				alarms++;
				shock += "61433".equals(type) ? 1 : 0;
				temp += "107".equals(type) ? 1 : 0;
				idling += "102".equals(type) ? 1 : 0;
			}
			for (JsonElement e : Backend.load("faults.json").getAsJsonArray()) {
				JsonObject f = e.getAsJsonObject();
				if (f.get("carId").getAsString().equals(carId) && "0".equals(f.get("isDeal").getAsString())) {
					faults++;
				}
			}
			r.addProperty("alerm", alarms > 0 ? "0" : "1");
			r.addProperty("allAnomaly", alarms > 0 ? "0" : "1");
			r.addProperty("shockAnomaly", shock > 0 ? "0" : "1");
			r.addProperty("tempAnomaly", temp > 0 ? "0" : "1");
			r.addProperty("idlingAnomaly", idling > 0 ? "0" : "1");
			r.addProperty("fault", faults > 0 ? "0" : "1");
			return r;
		});
		b.route("GET /pic/{name}", c -> Files.readAllBytes(Paths.get(Backend.DATA + "pic/" + Paths.get(c.param("name")).getFileName())));
		// The city's row of the weather table; a city not in it is not found.
		b.route("GET /huijia/checkWeather", c -> {
			JsonObject table = Backend.load("weather.json").getAsJsonObject();
			if (c.param("city") == null || !table.has(c.param("city"))) {
				c.status = 404;
				return Backend.ret("404", "没有该城市的天气");
			}
			return table.get(c.param("city"));
		});
	}

	static float round(float f) {
		return Math.round(f * 10) / 10f;
	}
}
