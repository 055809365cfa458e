// Stand-in for the app's backend (the real one can't be had): accounts, login, profile, push binding.
package lizard.backend;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Accounts, login, passwords, the profile and push binding: the failure codes are the ones each path's callers handle. */
final class AccountApi {
	private AccountApi() {
	}

	static void register(Router r, final State s) {
		// Password login: 2 unknown phone, 3 banned, 1 wrong password.
		r.register("user/login/user", req -> {
			User u = s.user(req.param("phone"));
			if (u == null) {
				return Reply.fail(2);
			}
			if (u.banned) {
				return Reply.fail(3);
			}
			if (!u.pwd.equals(req.param("pwd"))) {
				return Reply.fail(1);
			}
			return Reply.ok("data", u.toJson(), "token", s.issueToken(u));
		});
		// Registration step 1 sends the code: 1 already registered, 2 cannot send.
		r.register("user/regist/checkRegist", req -> {
			String phone = phone(req);
			if (s.user(phone) != null) {
				return Reply.fail(1);
			}
			if (phone == null) {
				return Reply.fail(2);
			}
			s.sendSms(State.SMS_REGIST, phone);
			return Reply.ok();
		});
		// Registration step 2: checks the code and marks the phone verified for step 3.
		r.register("user/regist/checkSms", req -> {
			int result = s.checkSms(State.SMS_REGIST, phone(req), req.param("sms"));
			return result == State.SMS_OK ? Reply.ok() : Reply.fail(result);
		});
		// Registration step 3: 1 already registered, 2 phone not verified, 3 no password.
		r.register("user/regist/regist", req -> {
			String phone = phone(req);
			String pwd = req.param("pwd");
			if (s.user(phone) != null) {
				return Reply.fail(1);
			}
			if (pwd == null || pwd.isEmpty()) {
				return Reply.fail(3);
			}
			if (phone == null || !s.takeVerified(State.SMS_REGIST, phone)) {
				return Reply.fail(2);
			}
			User u = s.addUser(phone, pwd);
			return Reply.ok("data", u.toJson(), "token", s.issueToken(u));
		});
		// Forgot password, send the code: 1 unknown phone, 3 banned.
		r.register("user/modifyUpassCheckPhone", req -> {
			User u = s.user(phone(req));
			if (u == null) {
				return Reply.fail(1);
			}
			if (u.banned) {
				return Reply.fail(3);
			}
			s.sendSms(State.SMS_RESET, u.uname);
			return Reply.ok();
		});
		// Forgot password, reset and log in: 1 wrong code, 2 expired, 3 change failed.
		r.register("user/modifyUpass", req -> {
			User u = s.user(phone(req));
			String pwd = req.param("pwd");
			if (u == null || u.banned || pwd == null || pwd.isEmpty()) {
				return Reply.fail(3);
			}
			int result = s.checkSms(State.SMS_RESET, u.uname, req.param("sms"));
			if (result != State.SMS_OK) {
				return Reply.fail(result);
			}
			s.takeVerified(State.SMS_RESET, u.uname);
			u.pwd = pwd;
			s.revokeTokens(u);
			return Reply.ok("userBean", u.toJson(), "data", u.toJson(), "token", s.issueToken(u));
		});
		// Change password while logged in: 1 bad token or no new password, 2 wrong old one.
		r.register("user/updateByOldPwd", req -> {
			User u = req.user();
			String newPwd = req.param("newPwd");
			if (u == null || newPwd == null || newPwd.isEmpty()) {
				return Reply.fail(1);
			}
			if (!u.pwd.equals(req.param("oldPwd"))) {
				return Reply.fail(2);
			}
			u.pwd = newPwd;
			return Reply.ok();
		});
		// Logout: the token dies (the app keeps it and shows it again at the next start).
		r.register("user/login/exit", req -> {
			String token = req.param("token");
			if (token != null) {
				s.tokens.remove(token);
			}
			return Reply.ok();
		});
		// Quick SMS login, send the code to any phone: 1 cannot send.
		r.register("user/bindPhoneSendSms", req -> {
			String phone = phone(req);
			if (phone == null) {
				return Reply.fail(1);
			}
			s.sendSms(State.SMS_BIND, phone);
			return Reply.ok();
		});
		// Quick SMS login: logs in or creates the account. 2 expired, 3 wrong code, 4 banned.
		r.register("user/bindPhone", req -> {
			String phone = phone(req);
			User u = s.user(phone);
			if (u != null && u.banned) {
				return Reply.fail(4);
			}
			int result = s.checkSms(State.SMS_BIND, phone, req.param("sms"));
			if (result != State.SMS_OK) {
				return Reply.fail(result == State.SMS_EXPIRED ? 2 : 3);
			}
			s.takeVerified(State.SMS_BIND, phone);
			if (u == null) {
				u = s.addUser(phone, UUID.randomUUID().toString());
			}
			return Reply.ok("userBean", u.toJson(), "data", u.toJson(), "token", s.issueToken(u));
		});
		// The profile: 1 for a missing or dead token.
		r.register("user/getUserInfo", req -> {
			User u = req.user();
			return u == null ? Reply.fail(1) : Reply.ok("data", u.toJson());
		});
		// Partial update: only the fields sent change. 1 bad token or value, 2 province, 3 city.
		r.register("user/updateUser", req -> {
			User u = req.user();
			if (u == null) {
				return Reply.fail(1);
			}
			Map<String, Object> province = null, city = null;
			if (req.has("permanentProvince") || req.has("permanentCity")) {
				if (req.param("permanentProvince") == null || req.param("permanentCity") == null) {
					return Reply.fail(1);
				}
				province = find(s.regions, "provinceName", req.param("permanentProvince"), "provinceId",
						req.param("permanentProvinceId"));
				if (province == null) {
					return Reply.fail(2);
				}
				city = find(Seed.<Map<String, Object>>list(province.get("citys")), "cityName",
						req.param("permanentCity"), "cityId", req.param("permanentCityId"));
				if (city == null) {
					return Reply.fail(3);
				}
			}
			int sex = req.intParam("uSex", u.usex);
			if (req.has("uSex") && sex != 1 && sex != 2) {
				return Reply.fail(1);
			}
			u.usex = sex;
			if (province != null) {
				u.permanentProvince = (String) province.get("provinceName");
				u.permanentProvinceId = (Integer) province.get("provinceId");
				u.permanentCity = (String) city.get("cityName");
				u.permanentCityId = (Integer) city.get("cityId");
			}
			if (req.has("nickName")) {
				u.nickName = req.param("nickName");
			}
			if (req.has("signature")) {
				u.signature = req.param("signature");
			}
			if (req.has("ageGroup")) {
				u.ageGroup = req.param("ageGroup");
			}
			if (req.has("uPic")) {
				u.upic = req.param("uPic").replaceFirst("^/+", "");
			}
			return Reply.ok();
		});
		// D push binding (wash-app/common/..., url-encoded): records or drops the user's channel.
		r.register("common/bindPushInfo", req -> {
			User u = req.user();
			if (u == null) {
				return Reply.fail(1);
			}
			u.channelId = req.has("channelId") ? req.param("channelId") : "";
			u.device = req.param("device");
			u.appType = req.param("appType");
			return Reply.ok();
		});
		r.register("common/unBindPushInfo", req -> {
			User u = req.user();
			if (u == null) {
				return Reply.fail(1);
			}
			u.channelId = null;
			u.device = null;
			u.appType = null;
			return Reply.ok();
		});
	}

	/** The trimmed "phone" parameter when it is an 11-digit mobile number, else null. */
	private static String phone(Request req) {
		String phone = req.param("phone");
		return phone != null && phone.trim().matches("1\\d{10}") ? phone.trim() : null;
	}

	/** The row whose nameKey equals name and, when id is sent, whose idKey equals it. */
	private static Map<String, Object> find(List<Map<String, Object>> rows, String nameKey, String name, String idKey,
			String id) {
		for (Map<String, Object> row : rows) {
			if (row.get(nameKey).equals(name) && (id == null || String.valueOf(row.get(idKey)).equals(id.trim()))) {
				return row;
			}
		}
		return null;
	}
}
