// Part of the backend stand-in (host.Backend): car check: diagnostic package, check reports and fault look-ups.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class CheckRoutes {

	/** The package files: DPUSYS.INI and VEHICLES/<make>/<version>/ (zipped on request). */
	static final File PACKAGE = new File(Backend.DATA + "diagpkg");
	/** Score lost per fault code and per data-stream value out of its range. */
	static final int FAULT_POINTS = 10, DATA_POINTS = 5;

	static void install(Backend b) {
		// The app sends the name of the package it holds; it downloads again when that is not the current one.
		b.route("GET /checkWhetherUpdateDiagnosticPackage", c -> {
			String name = packageName();
			JsonObject r = new JsonObject();
			r.addProperty("fileName", name);
			r.addProperty("url01", "http://127.0.0.1:" + Backend.PORT + "/diagpkg/DPUSYS.INI");
			r.addProperty("url02", "http://127.0.0.1:" + Backend.PORT + "/diagpkg/" + name);
			r.addProperty("isDownLoad", name.equals(c.param("fileName")) ? "0" : "1");
			return r;
		});
		b.route("GET /diagpkg/{file}", c -> {
			if (c.param("file").equals(packageName())) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(bytes);
				zip(zip, new File(PACKAGE, "VEHICLES"), "VEHICLES/");
				zip.close();
				return bytes.toByteArray();
			}
			File f = new File(PACKAGE, c.param("file"));
			if (!f.isFile()) {
				c.status = 404;
				return Backend.ret("404", "no such file");
			}
			return Files.readAllBytes(f.toPath());
		});
		// The report: faulty systems cost points per code, data-stream values out of range per value.
		b.route("POST /terminals/check/{carId}", c -> {
			JsonObject check = new JsonParser().parse(c.body).getAsJsonObject();
			JsonObject data = Backend.load("checks.json").getAsJsonObject();
			JsonArray faults = new JsonArray();
			int faultNumber = 0;
			for (JsonElement s : check.getAsJsonArray("faults")) {
				JsonArray codes = new JsonArray();
				for (JsonElement f : s.getAsJsonObject().getAsJsonArray("sysFaults")) {
					JsonObject code = new JsonObject();
					code.add("id", f.getAsJsonObject().get("id"));
					code.add("code", f.getAsJsonObject().get("code"));
					codes.add(code);
				}
				JsonObject system = new JsonObject();
				system.add("system", s.getAsJsonObject().get("system"));
				system.add("sysFaults", codes);
				faults.add(system);
				faultNumber += codes.size();
			}
			JsonArray datas = new JsonArray();
			int unusual = 0;
			for (JsonElement d : check.getAsJsonArray("datas")) {
				JsonObject row = d.getAsJsonObject();
				JsonObject range = find(data.getAsJsonArray("streams"), "streamId", row.get("id").getAsString());
				boolean normal = true;
				try {
					double v = Double.parseDouble(row.get("value").getAsString().trim());
					normal = range == null || (v >= range.get("minValue").getAsDouble() && v <= range.get("maxValue").getAsDouble());
				} catch (NumberFormatException e) {
				}
				row.addProperty("dateStatus", normal ? "1" : "0");
				unusual += normal ? 0 : 1;
				datas.add(row);
			}
			int grade = Math.max(0, 100 - FAULT_POINTS * faultNumber - DATA_POINTS * unusual);
			JsonArray scores = data.getAsJsonArray("scores");
			int beaten = 0;
			for (JsonElement s : scores) {
				beaten += s.getAsInt() < grade ? 1 : 0;
			}
			JsonObject car = b.car(c.param("carId"));
			if (car != null) {
				car.addProperty("lastCheckScore", grade);
			}
			JsonObject vo = new JsonObject();
			vo.add("faults", faults);
			vo.add("datas", datas);
			JsonObject r = new JsonObject();
			r.addProperty("grade", grade);
			r.addProperty("beatNum", beaten * 100 / scores.size() + "%");
			r.addProperty("status", (grade + 19) / 20);
			r.addProperty("faultNumber", faultNumber);
			r.addProperty("unusualNum", unusual);
			r.addProperty("normalNum", datas.size() - unusual);
			r.add("checkDatasVO", vo);
			return r;
		});
		b.route("GET /terminals/check/getSysFaultsVO", c -> {
			return find(Backend.load("checks.json").getAsJsonObject().getAsJsonArray("faults"), "dtcCode", c.param("dtcCode"));
		});
		b.route("GET /terminals/check/getCrmCommonFaultVOByStreamId", c -> {
			return find(Backend.load("checks.json").getAsJsonObject().getAsJsonArray("streams"), "streamId", c.param("streamId"));
		});
	}

	/** The zip is named after its vehicle folder: VEHICLES/VW/V10.00 gives VW_V10_00.ZIP. */
	static String packageName() {
		File make = new File(PACKAGE, "VEHICLES").listFiles()[0];
		return make.getName() + "_" + make.listFiles()[0].getName().replace('.', '_') + ".ZIP";
	}

	private static void zip(ZipOutputStream zip, File dir, String path) throws Exception {
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				zip(zip, f, path + f.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(path + f.getName()));
				zip.write(Files.readAllBytes(f.toPath()));
				zip.closeEntry();
			}
		}
	}

	private static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(String.valueOf(value))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
