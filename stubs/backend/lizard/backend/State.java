// Stand-in for the app's backend (the real one can't be had): everything it knows, in memory.
package lizard.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The backend's state, shared by the HTTP and HTTPS sides; the Router runs every handler while
 * holding this object's lock, so handlers need no locking of their own. Other parts keep their
 * own records (cars, orders, cards...) in their own classes, keyed by {@link User#id}.
 */
public final class State {
	/** SMS purposes: each has its own code per phone. */
	public static final String SMS_REGIST = "regist", SMS_RESET = "reset", SMS_BIND = "bind";
	/** Results of {@link #checkSms}. */
	public static final int SMS_OK = 0, SMS_WRONG = 1, SMS_EXPIRED = 2;
	private static final long SMS_LIFE_MS = 10 * 60 * 1000;
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	/** Accounts by phone, in creation order. */
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	/** Live tokens. */
	public final Map<String, User> tokens = new HashMap<String, User>();
	public final List<Address> addresses = new ArrayList<Address>();
	/** Uploaded files by the path common/upload returned (served back at that path). */
	public final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** Feedback rows: content, imagePath, resourceType, userId (0 without a user). */
	public final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	/**
	 * Service points (net nodes) by id, in the form the app reads; the file serving
	 * netNode/* fills it. Addresses take address, districtName, cellName, longitude, latitude
	 * from here.
	 */
	public final Map<Integer, Map<String, Object>> netNodes = new LinkedHashMap<Integer, Map<String, Object>>();
	/** Seed: car brands by letter (carModel/getAllCarModelAndSeries). */
	public final List<Map<String, Object>> carModels = Seed.carModels();
	/** Seed: provinces, cities, districts (common/getAllAddr). */
	public final List<Map<String, Object>> regions = Seed.regions();
	/** Seed: promotions (user/activity/getActivities); a test may add more to page through. */
	public final List<Map<String, Object>> activities = Home.activities();
	/** Part 2: cars, orders, order messages (Cars, Orders). */
	final Orders.Data orders = new Orders.Data();
	/** Part 3: account records, red packets, cards, goods orders, payments (Wallet, Cards). */
	final Wallet.Data wallet = new Wallet.Data();

	private final Map<String, Sms> sms = new HashMap<String, Sms>();
	private final Map<String, String> outbox = new HashMap<String, String>();
	private final Random random = new Random();
	private int lastId = 100;

	/** A new id, unique across everything the backend stores. */
	public synchronized int nextId() {
		return ++lastId;
	}

	public User user(String phone) {
		return phone == null ? null : users.get(phone.trim());
	}

	public User userByToken(String token) {
		return token == null ? null : tokens.get(token);
	}

	/** Creates an account with its own promo code, umoney 0 and firstOrderFlag 1. */
	public User addUser(String phone, String pwd) {
		String code;
		do {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 5; i++) {
				sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
			}
			code = sb.toString();
		} while (userByCouponCode(code) != null);
		User u = new User(nextId(), phone, pwd, code);
		users.put(phone, u);
		return u;
	}

	public User userByCouponCode(String code) {
		for (User u : users.values()) {
			if (u.couponCode.equalsIgnoreCase(code)) {
				return u;
			}
		}
		return null;
	}

	public String issueToken(User u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, u);
		return t;
	}

	public void revokeTokens(User u) {
		for (Iterator<User> it = tokens.values().iterator(); it.hasNext();) {
			if (it.next() == u) {
				it.remove();
			}
		}
	}

	/** "Sends" a new 4-digit code: stores it for (purpose, phone) and logs it. */
	public String sendSms(String purpose, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		sms.put(purpose + ":" + phone, new Sms(code, System.currentTimeMillis() + SMS_LIFE_MS));
		outbox.put(phone, code);
		System.out.println("[sms] " + phone + " code " + code);
		return code;
	}

	/** SMS_OK (and marks the code verified), SMS_WRONG (also: none sent) or SMS_EXPIRED. */
	public int checkSms(String purpose, String phone, String code) {
		Sms s = sms.get(purpose + ":" + phone);
		if (s == null || code == null || !s.code.equals(code.trim())) {
			return SMS_WRONG;
		}
		if (System.currentTimeMillis() > s.expires) {
			return SMS_EXPIRED;
		}
		s.verified = true;
		return SMS_OK;
	}

	/** True once, if checkSms accepted the code for (purpose, phone); the code is then used up. */
	public boolean takeVerified(String purpose, String phone) {
		Sms s = sms.get(purpose + ":" + phone);
		if (s == null || !s.verified) {
			return false;
		}
		sms.remove(purpose + ":" + phone);
		return true;
	}

	/** The last code "sent" to this phone, or null: what a run or test types in. */
	public synchronized String lastSmsCode(String phone) {
		return outbox.get(phone);
	}

	/** The car series with that id (keys id, modelId, name, wheelBaseId), or null. */
	public Map<String, Object> series(int seriesId) {
		for (Map<String, Object> model : models()) {
			for (Map<String, Object> s : Seed.<Map<String, Object>>list(model.get("series"))) {
				if (((Integer) s.get("id")) == seriesId) {
					return s;
				}
			}
		}
		return null;
	}

	/** The car brand with that id (keys carWord, id, modelPic, name, series), or null. */
	public Map<String, Object> model(int modelId) {
		for (Map<String, Object> model : models()) {
			if (((Integer) model.get("id")) == modelId) {
				return model;
			}
		}
		return null;
	}

	private List<Map<String, Object>> models() {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> group : carModels) {
			all.addAll(Seed.list(group.get("models")));
		}
		return all;
	}

	private static final class Sms {
		final String code;
		final long expires;
		boolean verified;

		Sms(String code, long expires) {
			this.code = code;
			this.expires = expires;
		}
	}

	/** A saved service address (userAddr/*). */
	public static final class Address {
		public final int id;
		public final int userId;
		public String linkMan;
		public String linkPhone;
		public int netNodeId;
		/** The supplement text the user typed (sent as addr). */
		public String originalAddr;
		/** 1 = the user's default address. */
		public int commonFlag;
		/** From the net node: districtName + address, cellName + supplement, coordinates. */
		public String addr, cellNameStr, longitude, latitude;

		Address(int id, int userId) {
			this.id = id;
			this.userId = userId;
		}

		public Map<String, Object> toJson() {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", id);
			m.put("userId", userId);
			m.put("linkMan", linkMan);
			m.put("linkPhone", linkPhone);
			m.put("netNodeId", netNodeId);
			m.put("addr", addr);
			m.put("cellNameStr", cellNameStr);
			m.put("commonFlag", commonFlag);
			m.put("originalAddr", originalAddr);
			m.put("longitude", longitude);
			m.put("latitude", latitude);
			return m;
		}
	}
}
