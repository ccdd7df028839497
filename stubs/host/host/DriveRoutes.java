// Part of the backend stand-in (host.Backend): driving data: reports, trips, statistics and ranking.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Everything is computed from stubs/data/trips.json: a trip's serial is startTime + "-" + carId, a
 * day is yyyyMMdd, durations go out as HH:mm:ss (hours or minutes where the bean holds a number).
 */
class DriveRoutes {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final String[] EVENTS = { "sharpSpeedup", "sharpSlow", "sharpTurn", "sharpChange" };
	/** Fuel analysis ranges in the bean's field names: name, speed from, speed below (km/h). */
	static final Object[][] RANGES = { { "idleSDVO", 0, 1 }, { "lowSDVO", 1, 40 }, { "thriftySDVO", 40, 60 },
			{ "speedSDVO", 60, 80 }, { "highSDVO", 80, 100 }, { "overSpeedSDVO", 100, 1000 } };

	static void install(final Backend b) {
		b.route("GET /dailyDrivingReport/{carId}", c -> {
			List<JsonObject> trips = trips(c.param("carId"), c.param("date"), c.param("date"));
			if (trips.isEmpty()) {
				return JsonNull.INSTANCE;
			}
			JsonObject r = sum(trips, c.param("date"));
			JsonObject d = new JsonObject();
			d.addProperty("driverTime", hms(seconds(trips)));
			d.add("driverMile", r.get("totleMile"));
			d.add("totalOil", r.get("totalOil"));
			d.add("sharpSpeedup", r.get("totleSharpSpeedup"));
			d.add("sharpSlow", r.get("sharpSlow"));
			d.addProperty("sharpChange", count(trips, "sharpChange"));
			return d;
		});
		b.route("GET /drivingReports/{carId}", c -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject t : trips(c.param("carId"), c.param("date"), c.param("date"))) {
				list.add(singleTrip(t));
			}
			return page(list, c);
		});
		b.route("GET /detailsGeneralDrivingReport/{serial}", c -> {
			JsonObject t = bySerial(c.param("serial"));
			return t == null ? JsonNull.INSTANCE : detail(t);
		});
		b.route("GET /getSomeDayDetailsDrivingReport", c -> {
			JsonArray list = new JsonArray();
			for (JsonObject t : trips(c.param("carId"), c.param("date"), c.param("date"))) {
				list.add(detail(t));
			}
			return list;
		});
		b.route("GET /detailsFuelDrivingReport/{serial}", c -> {
			JsonObject t = bySerial(c.param("serial"));
			return t == null ? JsonNull.INSTANCE : fuel(t);
		});
		b.route("GET /environmentalDetailsDrivingReport/{serial}", c -> {
			JsonObject t = bySerial(c.param("serial"));
			if (t == null) {
				return JsonNull.INSTANCE;
			}
			float co2 = number(t, "totalOil") * 2.36f;
			JsonObject e = new JsonObject();
			e.add("carId", t.get("carId"));
			e.addProperty("driverTime", hms(seconds(t)));
			e.add("driverMile", t.get("driverMile"));
			e.add("totalOil", t.get("totalOil"));
			e.addProperty("co2Emission", round2(co2));
			e.addProperty("averageCO2Emission", round2(co2 * 100 / number(t, "driverMile")));
			return e;
		});
		b.route("GET /getPageTripStatisticByMonth", c -> page(byMonth(c.param("carId"), true), c));
		b.route("GET /getPageTripStatisticByWeek", c -> page(byWeek(c.param("carId"), true), c));
		b.route("GET /listTripStatisticByMonth", c -> byMonth(c.param("carId"), false));
		b.route("GET /listTripStatisticByWeek", c -> byWeek(c.param("carId"), false));
		b.route("GET /getPageTripStatisticByDay", c -> sum(trips(c.param("carId"), c.param("startTime"), c.param("endTime")),
				dashed(c.param("startTime")) + "~" + dashed(c.param("endTime"))));
		b.route("GET /listTripStatisticByDay", c -> group(trips(c.param("carId"), c.param("startTime"), c.param("endTime")),
				t -> dashed(day(t)), false));
		b.route("GET /get30DayDataAnalysis", c -> {
			// The 30 days up to the car's latest trip (up to today for a car without trips), newest first.
			List<JsonObject> all = trips(c.param("carId"), null, null);
			LocalDate last = all.isEmpty() ? LocalDate.now() : LocalDate.parse(day(all.get(all.size() - 1)), DAY);
			JsonArray days = new JsonArray();
			for (int i = 0; i < 30; i++) {
				String d = last.minusDays(i).format(DAY);
				List<JsonObject> trips = trips(c.param("carId"), d, d);
				float hours = seconds(trips) / 3600f;
				JsonObject a = new JsonObject();
				a.addProperty("tripDate", d);
				a.addProperty("avgTime", trips.isEmpty() ? 0 : round2(hours * 60 / trips.size()));
				a.addProperty("avgOil", trips.isEmpty() ? 0 : round2(total(trips, "totalOil") * 100 / total(trips, "driverMile")));
				a.addProperty("avgSpeed", trips.isEmpty() ? 0 : round2(total(trips, "driverMile") / hours));
				days.add(a);
			}
			return days;
		});
		b.route("GET /getMyRankingInfo", c -> {
			for (JsonObject r : ranking(b)) {
				if (r.get("carId").getAsString().equals(c.param("carId"))) {
					return r;
				}
			}
			return JsonNull.INSTANCE;
		});
		b.route("GET /listRankingInfos", c -> page(ranking(b), c));
	}

	/** Trips of the car (of every car when carId is null) whose day lies in [from, to], by start time. */
	static List<JsonObject> trips(String carId, String from, String to) throws Exception {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : Backend.load("trips.json").getAsJsonArray()) {
			JsonObject t = e.getAsJsonObject();
			if ((carId == null || carId.equals(t.get("carId").getAsString()))
					&& (from == null || day(t).compareTo(from) >= 0) && (to == null || day(t).compareTo(to) <= 0)) {
				list.add(t);
			}
		}
		list.sort(Comparator.comparing((JsonObject t) -> t.get("startTime").getAsString()));
		return list;
	}

	static JsonObject bySerial(String serial) throws Exception {
		int dash = serial.indexOf('-');
		for (JsonObject t : trips(serial.substring(dash + 1), null, null)) {
			if (t.get("startTime").getAsString().equals(serial.substring(0, dash))) {
				return t;
			}
		}
		return null;
	}

	static JsonObject singleTrip(JsonObject t) {
		JsonObject s = new JsonObject();
		JsonArray points = t.getAsJsonArray("points");
		s.add("carId", t.get("carId"));
		s.addProperty("driverTime", hms(seconds(t)));
		for (String k : new String[] { "startTime", "endTime", "startPoint", "endPoint", "driverMile", "totalOil", "totalCost" }) {
			s.add(k, t.get(k));
		}
		if (points.size() > 0) {
			JsonArray first = points.get(0).getAsJsonArray(), last = points.get(points.size() - 1).getAsJsonArray();
			s.addProperty("startLat", first.get(2).getAsString());
			s.addProperty("startLng", first.get(1).getAsString());
			s.addProperty("endLat", last.get(2).getAsString());
			s.addProperty("endLng", last.get(1).getAsString());
			s.addProperty("startLonlat", first.get(1).getAsString() + "," + first.get(2).getAsString());
			s.addProperty("stopLonlat", last.get(1).getAsString() + "," + last.get(2).getAsString());
		}
		s.addProperty("averageSpeed", round2(number(t, "driverMile") * 3600 / seconds(t)));
		s.addProperty("averageOil", round2(number(t, "totalOil") * 100 / number(t, "driverMile")));
		return s;
	}

	/** SingleTripDetail: the trip's figures, its points as {lat, lng} and {lat, lng, speed, time}, its events. */
	static JsonObject detail(JsonObject t) {
		JsonObject d = singleTrip(t);
		d.add("tripId", t.get("tripId"));
		for (String k : EVENTS) {
			d.add(k, t.get(k));
		}
		d.addProperty("safePoint", safePoint(t));
		d.addProperty("fatigueTime", hms(Math.max(0, seconds(t) - 4 * 3600)));
		JsonArray points = t.getAsJsonArray("points"), latLng = new JsonArray(), details = new JsonArray();
		for (JsonElement e : points) {
			JsonArray p = e.getAsJsonArray(), ll = new JsonArray(), full = new JsonArray();
			ll.add(p.get(2));
			ll.add(p.get(1));
			full.add(new JsonPrimitive(p.get(2).getAsString()));
			full.add(new JsonPrimitive(p.get(1).getAsString()));
			full.add(new JsonPrimitive(p.get(3).getAsString()));
			full.add(new JsonPrimitive(p.get(0).getAsString()));
			latLng.add(ll);
			details.add(full);
		}
		JsonArray special = new JsonArray();
		if (t.has("events")) {
			for (JsonElement e : t.getAsJsonArray("events")) {
				JsonArray p = points.get(e.getAsJsonArray().get(0).getAsInt()).getAsJsonArray();
				JsonObject s = new JsonObject();
				s.add("trackLng", p.get(1));
				s.add("trackLat", p.get(2));
				s.add("velocity", p.get(3));
				s.addProperty(e.getAsJsonArray().get(1).getAsString(), 1);
				special.add(s);
			}
		}
		d.add("pointList", latLng);
		d.add("pointDetailsList", details);
		d.add("specialPointList", special);
		return d;
	}

	/** Fuel by speed range: the trip's oil is shared over the point intervals by time, weighted by speed. */
	static JsonObject fuel(JsonObject t) {
		float[] time = new float[RANGES.length], weight = new float[RANGES.length];
		time[0] = number(t, "idleTime");
		weight[0] = time[0];
		JsonArray points = t.getAsJsonArray("points");
		for (int i = 1; i < points.size(); i++) {
			JsonArray p = points.get(i).getAsJsonArray();
			float v = p.get(3).getAsFloat();
			float dt = Duration.between(LocalDateTime.parse(points.get(i - 1).getAsJsonArray().get(0).getAsString(), TIME),
					LocalDateTime.parse(p.get(0).getAsString(), TIME)).getSeconds();
			for (int r = 1; r < RANGES.length; r++) {
				if (v >= (Integer) RANGES[r][1] && v < (Integer) RANGES[r][2]) {
					time[r] += dt;
					weight[r] += dt * (1 + v / 30);
				}
			}
		}
		float all = 0;
		for (float w : weight) {
			all += w;
		}
		float oil = number(t, "totalOil"), averageOil = oil * 100 / number(t, "driverMile");
		JsonObject r = new JsonObject();
		r.add("carId", t.get("carId"));
		r.addProperty("mpgscore", String.valueOf(Math.max(0, Math.min(100, Math.round(100 - (averageOil - 6) * 10)))));
		r.add("totalOil", t.get("totalOil"));
		r.add("sharpSpeedup", t.get("sharpSpeedup"));
		r.add("sharpSlow", t.get("sharpSlow"));
		r.addProperty("idleTime", hms(t.get("idleTime").getAsLong()));
		for (int i = 0; i < RANGES.length; i++) {
			float part = all == 0 ? 0 : oil * weight[i] / all;
			JsonObject s = new JsonObject();
			s.addProperty("speedRange", RANGES[i][1] + "-" + RANGES[i][2]);
			s.addProperty("totalFuelConsumption", round2(part));
			s.addProperty("currentConsumption", time[i] == 0 ? 0 : round2(part * 3600 / time[i]));
			s.addProperty("fuelRatio", oil == 0 ? 0 : round2(part / oil));
			r.add((String) RANGES[i][0], s);
		}
		return r;
	}

	static List<JsonObject> byMonth(String carId, boolean newestFirst) throws Exception {
		return group(trips(carId, null, null), t -> day(t).substring(0, 4) + "-" + day(t).substring(4, 6), newestFirst);
	}

	static List<JsonObject> byWeek(String carId, boolean newestFirst) throws Exception {
		return group(trips(carId, null, null), t -> {
			LocalDate monday = LocalDate.parse(day(t), DAY).with(DayOfWeek.MONDAY);
			return monday.format(DateTimeFormatter.ofPattern("M-d")) + "~" + monday.plusDays(6).format(DateTimeFormatter.ofPattern("M-d"));
		}, newestFirst);
	}

	/** One TripStatistic per key, in the trips' order (reversed when newestFirst). */
	static List<JsonObject> group(List<JsonObject> trips, Function<JsonObject, String> key, boolean newestFirst) {
		Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
		for (JsonObject t : trips) {
			groups.computeIfAbsent(key.apply(t), k -> new ArrayList<JsonObject>()).add(t);
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
			out.add(newestFirst ? 0 : out.size(), sum(g.getValue(), g.getKey()));
		}
		return out;
	}

	/** TripStatistic of the trips: sums, the time in hours. */
	static JsonObject sum(List<JsonObject> trips, String tripDate) {
		JsonObject s = new JsonObject();
		s.addProperty("tripDate", tripDate);
		s.addProperty("totleMile", round2(total(trips, "driverMile")));
		s.addProperty("totalOil", round2(total(trips, "totalOil")));
		s.addProperty("totleTime", round2(seconds(trips) / 3600f));
		s.addProperty("totleSharpSpeedup", count(trips, "sharpSpeedup"));
		s.addProperty("sharpSlow", count(trips, "sharpSlow"));
		s.addProperty("sharpTurn", count(trips, "sharpTurn"));
		return s;
	}

	/** Every car with trips, by its average safe point, best first (pm is the place, from 1). */
	static List<JsonObject> ranking(Backend b) throws Exception {
		Map<String, float[]> points = new LinkedHashMap<String, float[]>();
		for (JsonObject t : trips(null, null, null)) {
			float[] p = points.computeIfAbsent(t.get("carId").getAsString(), k -> new float[2]);
			p[0] += safePoint(t);
			p[1]++;
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		JsonArray cars = Backend.load("rankcars.json").getAsJsonArray();
		for (JsonElement u : b.users) {
			cars.addAll(u.getAsJsonObject().getAsJsonArray("cars"));
		}
		for (JsonElement e : cars) {
			JsonObject car = e.getAsJsonObject();
			float[] p = points.get(car.get("carId").getAsString());
			if (p != null) {
				JsonObject r = new JsonObject();
				for (String k : new String[] { "carId", "brandName", "seriesName", "typeName", "iconPath" }) {
					r.add(k, car.get(k));
				}
				r.addProperty("seriesTypeName", car.get("seriesName").getAsString() + " " + car.get("typeName").getAsString());
				r.addProperty("avgSafePoint", String.format(Locale.ROOT, "%.1f", p[0] / p[1]));
				list.add(r);
			}
		}
		list.sort(Comparator.comparing((JsonObject r) -> -Float.parseFloat(r.get("avgSafePoint").getAsString()))
				.thenComparing(r -> r.get("carId").getAsString()));
		for (int i = 0; i < list.size(); i++) {
			list.get(i).addProperty("pm", String.valueOf(i + 1));
		}
		return list;
	}

	/** Page of the list as the request's page (from 0) and size ask. */
	static JsonObject page(List<JsonObject> list, Backend.Call c) {
		return Backend.page(list, Integer.parseInt(c.param("page")), Integer.parseInt(c.param("size")));
	}

	/** 100, less 5 for each sharp event. */
	static int safePoint(JsonObject t) {
		return Math.max(0, 100 - 5 * (int) count(Collections.singletonList(t), EVENTS));
	}

	static long count(List<JsonObject> trips, String... keys) {
		long n = 0;
		for (JsonObject t : trips) {
			for (String k : keys) {
				n += t.get(k).getAsInt();
			}
		}
		return n;
	}

	static float total(List<JsonObject> trips, String key) {
		float n = 0;
		for (JsonObject t : trips) {
			n += number(t, key);
		}
		return n;
	}

	static long seconds(JsonObject t) {
		return Duration.between(LocalDateTime.parse(t.get("startTime").getAsString(), TIME),
				LocalDateTime.parse(t.get("endTime").getAsString(), TIME)).getSeconds();
	}

	static long seconds(List<JsonObject> trips) {
		long s = 0;
		for (JsonObject t : trips) {
			s += seconds(t);
		}
		return s;
	}

	static String day(JsonObject t) {
		return t.get("startTime").getAsString().substring(0, 8);
	}

	static String dashed(String day) {
		return day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6, 8);
	}

	static String hms(long s) {
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	static float number(JsonObject t, String key) {
		return t.get(key).getAsFloat();
	}

	static float round2(double v) {
		return Math.round(v * 100) / 100f;
	}
}
