// Part of the backend stand-in (host.Backend): accounts: sign-up codes, register, reset and change password.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AccountRoutes {

	/** The SMS gateway stand-in: the last code "sent" to each mobile (reset() empties it). */
	public static final Map<String, String> outbox = new HashMap<String, String>();

	private static final Random random = new Random();

	static void install(final Backend b) {
		b.route("GET /checkCode", c -> {
			boolean known = b.userByMobile(c.param("mobile")) != null;
			if ("2".equals(c.param("type")) && known) {
				return error(c, "该手机号已注册");
			}
			if ("1".equals(c.param("type")) && !known) {
				return error(c, "该手机号未注册");
			}
			outbox.put(c.param("mobile"), String.format("%06d", random.nextInt(1000000)));
			return Backend.ret("200", "验证码已发送");
		});
		b.route("PUT /customerUser/userRegister", c -> {
			if (b.userByMobile(c.param("mobile")) != null) {
				return error(c, "该手机号已注册");
			}
			if (!useCode(c)) {
				return error(c, "验证码错误");
			}
			JsonObject u = new JsonObject();
			u.addProperty("userId", String.valueOf(1001 + b.users.size()));
			u.addProperty("mobile", c.param("mobile"));
			u.addProperty("password", c.param("password"));
			u.addProperty("userName", "");
			u.add("cars", new JsonArray());
			b.users.add(u);
			return Backend.ret("200", "注册成功");
		});
		b.route("PUT /customerUser/resetPassword", c -> {
			JsonObject u = b.userByMobile(c.param("mobile"));
			if (u == null) {
				return error(c, "该手机号未注册");
			}
			if (!useCode(c)) {
				return error(c, "验证码错误");
			}
			u.addProperty("password", c.param("newPassword"));
			return Backend.ret("200", "重置成功");
		});
		b.route("PUT /customerUser/changePassword", c -> {
			if (c.user == null) {
				c.status = 401;
				return error(c, "未登录");
			}
			if (!c.user.get("password").getAsString().equals(c.param("oldPassword"))) {
				return error(c, "原密码错误");
			}
			c.user.addProperty("password", c.param("newPassword"));
			return Backend.ret("200", "修改成功");
		});
	}

	/** True when the call's securityCode is the one sent to its mobile; a code serves once. */
	private static boolean useCode(Backend.Call c) {
		String sent = outbox.get(c.param("mobile"));
		return sent != null && sent.equals(c.param("securityCode")) && outbox.remove(c.param("mobile")) != null;
	}

	/** An error as the app's StringUtils.parseRetrofitError reads it: HTTP 4xx, body {code, message}. */
	private static JsonObject error(Backend.Call c, String msg) {
		if (c.status == 200) {
			c.status = 400;
		}
		JsonObject e = new JsonObject();
		e.addProperty("code", String.valueOf(c.status));
		e.addProperty("message", msg);
		return e;
	}
}
