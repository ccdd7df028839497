// Part of the backend stand-in (host.Backend): cars, car catalogue and terminal binding.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

class CarRoutes {

	static void install(final Backend b) {
		b.route("GET /customerCar/cars", c -> cars(c));
		b.route("PUT /customerCar/updateDefaultCar", c -> {
			JsonArray cars = cars(c);
			if (car(cars, c.param("carId")) == null) {
				c.status = 404;
				return Backend.ret("404", "车辆不存在");
			}
			for (JsonElement e : cars) {
				e.getAsJsonObject().addProperty("defaultCar", e.getAsJsonObject().get("carId").getAsString().equals(c.param("carId")) ? "y" : "n");
			}
			return Backend.ret("200", "修改成功");
		});
		b.route("POST /customerCar/updateCarInfo/{carId}", c -> {
			JsonObject car = car(cars(c), c.param("carId"));
			if (car == null) {
				return Backend.ret("500", "车辆不存在");
			}
			return save(car, c) ? Backend.ret("200", "修改成功") : Backend.ret("500", "请输入当前里程数");
		});
		b.route("POST /huijia/carRegister", c -> {
			JsonArray cars = cars(c);
			int id = 0;
			for (JsonElement u : b.users) {
				for (JsonElement e : u.getAsJsonObject().getAsJsonArray("cars")) {
					id = Math.max(id, e.getAsJsonObject().get("carId").getAsInt());
				}
			}
			JsonObject car = new JsonObject();
			car.addProperty("carId", String.valueOf(id + 1));
			car.add("userId", c.user.get("userId"));
			car.addProperty("defaultCar", cars.size() == 0 ? "y" : "n");
			car.addProperty("isBinding", "0");
			if (!save(car, c)) {
				return Backend.ret("500", "请输入当前里程数");
			}
			cars.add(car);
			return Backend.ret("200", "新增成功");
		});

		// The brand catalogue: every brand and the hot ones; series, displacement, model year and type narrow it level by level.
		b.route("GET /huijia/getCarBrandInfo", c -> {
			JsonArray all = new JsonArray(), hot = new JsonArray();
			for (JsonElement e : Backend.load("carbrands.json").getAsJsonArray()) {
				JsonObject brand = without(e.getAsJsonObject(), "series");
				all.add(brand);
				if (brand.remove("hot").getAsBoolean()) {
					hot.add(brand);
				}
			}
			JsonObject r = new JsonObject();
			r.add("crmCarHotBrandVOs", hot);
			r.add("crmCarBrandVOs", all);
			return r;
		});
		b.route("GET /huijia/getCrmCarSeriesByBrandId", c -> {
			JsonArray r = new JsonArray();
			for (JsonElement e : Backend.load("carbrands.json").getAsJsonArray()) {
				if (e.getAsJsonObject().get("brandId").getAsString().equals(c.param("brandId"))) {
					for (JsonElement s : e.getAsJsonObject().getAsJsonArray("series")) {
						r.add(without(s.getAsJsonObject(), "types"));
					}
				}
			}
			return r;
		});
		b.route("GET /huijia/getCrmCarTypeBySeriesId", c -> types(c, "sweptVolume"));
		b.route("GET /huijia/getCrmCarTypeBySeriesIdAndSweptVolume", c -> types(c, "typeYear"));
		b.route("GET /huijia/getCrmCarTypeByTypeYear", c -> types(c, "typeId"));

		// Binding a terminal: its code must exist, its password match, and no other car may have it bound.
		b.route("POST /huijia/terminalBinding", c -> {
			JsonObject req = new JsonParser().parse(c.body).getAsJsonObject();
			JsonObject car = car(cars(c), req.get("carId").getAsString());
			String terminalId = req.get("terminalId").getAsString();
			JsonObject terminal = null;
			for (JsonElement e : Backend.load("terminals.json").getAsJsonArray()) {
				if (e.getAsJsonObject().get("terminalId").getAsString().equals(terminalId)) {
					terminal = e.getAsJsonObject();
				}
			}
			if (car == null) {
				return Backend.ret("500", "车辆不存在");
			}
			if (terminal == null) {
				return Backend.ret("500", "黑匣子编码不存在");
			}
			if (!terminal.get("password").getAsString().equals(req.get("terminalPassword").getAsString())) {
				return Backend.ret("500", "黑匣子密码错误");
			}
			for (JsonElement u : b.users) {
				for (JsonElement e : u.getAsJsonObject().getAsJsonArray("cars")) {
					JsonObject other = e.getAsJsonObject();
					if (other != car && other.has("terminalId") && terminalId.equals(other.get("terminalId").getAsString())) {
						return Backend.ret("500", "该黑匣子已被绑定");
					}
				}
			}
			car.addProperty("terminalId", terminalId);
			car.add("vinCode", req.get("vinCode"));
			car.addProperty("isBinding", "1");
			return Backend.ret("200", "绑定成功");
		});

		// Brand icons: a square coloured after the icon's name.
		b.route("GET /icons/{name}", c -> {
			BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			Color color = Color.getHSBColor((c.param("name").hashCode() % 360) / 360f, 0.6f, 0.9f);
			for (int i = 0; i < 48 * 48; i++) {
				image.setRGB(i % 48, i / 48, color.getRGB());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		});
	}

	/** The session user's cars (an error without a session). */
	private static JsonArray cars(Backend.Call c) {
		if (c.user == null) {
			throw new IllegalStateException("未登录");
		}
		return c.user.getAsJsonArray("cars");
	}

	private static JsonObject without(JsonObject o, String key) {
		JsonObject r = new JsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (!e.getKey().equals(key)) {
				r.add(e.getKey(), e.getValue());
			}
		}
		return r;
	}

	private static JsonObject car(JsonArray cars, String carId) {
		for (JsonElement e : cars) {
			if (e.getAsJsonObject().get("carId").getAsString().equals(carId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Copies the posted InsertCar onto the car, with the names of its type from the catalogue. */
	private static boolean save(JsonObject car, Backend.Call c) throws Exception {
		JsonObject in = new JsonParser().parse(c.body).getAsJsonObject();
		if (!in.has("currentMile") || in.get("currentMile").getAsString().trim().isEmpty()) {
			return false;
		}
		car.add("carNo", in.get("carNo"));
		car.add("currentMile", in.get("currentMile"));
		car.add("carSeries", in.get("carSeries"));
		car.add("sweptVolume", in.get("sweptVolume"));
		car.add("cartype", in.get("carType"));
		for (JsonElement e : Backend.load("carbrands.json").getAsJsonArray()) {
			for (JsonElement s : e.getAsJsonObject().getAsJsonArray("series")) {
				for (JsonElement t : s.getAsJsonObject().getAsJsonArray("types")) {
					if (t.getAsJsonObject().get("typeId").getAsString().equals(in.get("carType").getAsString())) {
						car.add("brandName", e.getAsJsonObject().get("brandName"));
						car.add("picUrl", e.getAsJsonObject().get("iconPath"));
						car.add("seriesName", s.getAsJsonObject().get("seriesName"));
						car.add("typeName", t.getAsJsonObject().get("typeName"));
						car.add("typeYear", t.getAsJsonObject().get("typeYear"));
					}
				}
			}
		}
		return true;
	}

	/** The types of the asked series matching the given sweptVolume/typeYear, one per distinct value of key. */
	private static JsonArray types(Backend.Call c, String key) throws Exception {
		TreeMap<String, JsonElement> found = new TreeMap<String, JsonElement>();
		for (JsonElement e : Backend.load("carbrands.json").getAsJsonArray()) {
			for (JsonElement s : e.getAsJsonObject().getAsJsonArray("series")) {
				if (!s.getAsJsonObject().get("seriesId").getAsString().equals(c.param("seriesId"))) {
					continue;
				}
				for (JsonElement t : s.getAsJsonObject().getAsJsonArray("types")) {
					JsonObject type = t.getAsJsonObject();
					if ((c.param("sweptVolume") == null || c.param("sweptVolume").equals(type.get("sweptVolume").getAsString()))
							&& (c.param("typeYear") == null || c.param("typeYear").equals(type.get("typeYear").getAsString()))) {
						found.put(type.get(key).getAsString(), type);
					}
				}
			}
		}
		JsonArray r = new JsonArray();
		for (JsonElement t : found.values()) {
			r.add(t);
		}
		return r;
	}
}
