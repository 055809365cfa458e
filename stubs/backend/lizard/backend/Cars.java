// Stand-in for the app's backend (the real one can't be had): the user's cars and the service points.
package lizard.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Cars (userCar/*) and service points (netNode/*). Failure 1 = bad token or parameters. */
final class Cars {
	/** Service points within this distance of the position asked are "near". */
	private static final double NEAR_KM = 10;

	private Cars() {
	}

	/** One car; defaultFlag 0 = the user's default car, 1 = a normal car (the app's values). */
	static final class Car {
		final int id;
		final int userId;
		final long created = System.currentTimeMillis();
		String license;
		int seriesId;
		int color;
		/** Relative path, "" without a picture. */
		String picturePath = "";
		int defaultFlag = 1;

		Car(int id, int userId) {
			this.id = id;
			this.userId = userId;
		}

		/** "宝马3系": the brand and series names, for orders. */
		String seriesName(State s) {
			return brand(s) + s.series(seriesId).get("name");
		}

		private String brand(State s) {
			return (String) s.model((Integer) s.series(seriesId).get("modelId")).get("name");
		}

		Map<String, Object> toJson(State s) {
			Map<String, Object> model = s.model((Integer) s.series(seriesId).get("modelId"));
			return Seed.map("id", id, "carLicense", license, "provinceAbbr", license.substring(0, 1), "licenseDetail",
					license.substring(1), "carModelName", model.get("name"), "carSeriesId", seriesId, "carSeriesName",
					s.series(seriesId).get("name"), "carShowNames", seriesName(s) + " " + license, "color", color,
					"createDate", Orders.date(created), "picturePath", picturePath, "defaultFlag", defaultFlag,
					"modelPic", model.get("modelPic"), "deleteFlag", 0, "userId", userId);
		}
	}

	static void register(Router r, final State s) {
		seedNetNodes(s);
		// 1.1 the user's cars, the default one first.
		r.register("user/userCar/select", req -> {
			User u = req.user();
			return u == null ? Reply.fail(1) : Reply.ok("list", list(s, u, null));
		});
		// 1.2 add (the first car is the default); the list starts with the new car. With userCarId
		// and no carLicense (CarDetailActivity) it answers that car as data.
		r.register("user/userCar/add", req -> {
			User u = req.user();
			if (u != null && !req.has("carLicense") && req.has("userCarId")) {
				Car c = find(s, u, req);
				return c == null ? Reply.fail(1) : Reply.ok("data", c.toJson(s));
			}
			if (u == null) {
				return Reply.fail(1);
			}
			Car c = new Car(s.nextId(), u.id);
			c.defaultFlag = mine(s, u).isEmpty() ? 0 : 1;
			if (!fill(s, c, req)) {
				return Reply.fail(1);
			}
			s.orders.cars.add(c);
			return Reply.ok("list", list(s, u, c));
		});
		// 1.3 update: the picture stays when none is sent.
		r.register("user/userCar/update", req -> {
			Car c = find(s, req.user(), req);
			Car edited = c == null ? null : new Car(c.id, c.userId);
			if (edited == null || !fill(s, edited, req)) {
				return Reply.fail(1);
			}
			c.license = edited.license;
			c.seriesId = edited.seriesId;
			c.color = edited.color;
			if (req.has("picturePath")) {
				c.picturePath = edited.picturePath;
			}
			return Reply.ok();
		});
		// 1.4 delete: answers the remaining cars.
		r.register("user/userCar/delete", req -> {
			Car c = find(s, req.user(), req);
			if (c == null) {
				return Reply.fail(1);
			}
			s.orders.cars.remove(c);
			return Reply.ok("list", list(s, req.user(), null));
		});
		// 1.5 one default car at most.
		r.register("user/userCar/changeDefaultCar", req -> {
			Car c = find(s, req.user(), req);
			if (c == null) {
				return Reply.fail(1);
			}
			for (Car other : mine(s, req.user())) {
				other.defaultFlag = 1;
			}
			c.defaultFlag = 0;
			return Reply.ok();
		});
		r.register("user/userCar/cancelDefaultCar", req -> {
			Car c = find(s, req.user(), req);
			if (c == null) {
				return Reply.fail(1);
			}
			c.defaultFlag = 1;
			return Reply.ok();
		});
		// 2.1 the service points within NEAR_KM of the position, nearest first.
		r.register("user/netNode/getNetNodes", req -> {
			final double lat = req.doubleParam("latitude", Double.NaN), lng = req.doubleParam("longitude", Double.NaN);
			if (Double.isNaN(lat) || Double.isNaN(lng)) {
				return Reply.fail(1);
			}
			List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> node : s.netNodes.values()) {
				if (km(node, lat, lng) <= NEAR_KM) {
					near.add(node);
				}
			}
			Collections.sort(near, (a, b) -> Double.compare(km(a, lat, lng), km(b, lat, lng)));
			return Reply.ok("list", near);
		});
		// 2.2 the service points whose name, address, district or city holds the text.
		r.register("user/netNode/searchNetNodes", req -> {
			String text = req.param("searchString") == null ? "" : req.param("searchString").trim().toLowerCase(Locale.ROOT);
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> node : s.netNodes.values()) {
				String all = ("" + node.get("cellName") + node.get("address") + node.get("districtName")
						+ node.get("cityName")).toLowerCase(Locale.ROOT);
				if (!text.isEmpty() && all.contains(text)) {
					found.add(node);
				}
			}
			return Reply.ok("list", found);
		});
	}

	/** The user's cars, the default first; first (when not null) goes before all of them. */
	static List<Object> list(State s, User u, Car first) {
		List<Object> out = new ArrayList<Object>();
		if (first != null) {
			out.add(first.toJson(s));
		}
		for (int flag = 0; flag <= 1; flag++) {
			for (Car c : mine(s, u)) {
				if (c.defaultFlag == flag && c != first) {
					out.add(c.toJson(s));
				}
			}
		}
		return out;
	}

	static List<Car> mine(State s, User u) {
		List<Car> out = new ArrayList<Car>();
		for (Car c : s.orders.cars) {
			if (u != null && c.userId == u.id) {
				out.add(c);
			}
		}
		return out;
	}

	/** The user's car named by "userCarId", or null. */
	static Car find(State s, User u, Request req) {
		int id = req.intParam("userCarId", -1);
		for (Car c : mine(s, u)) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	/** Takes carLicense, carSeriesId, color (0..6) and picturePath; false when one is bad. */
	private static boolean fill(State s, Car c, Request req) {
		String license = req.param("carLicense") == null ? "" : req.param("carLicense").trim().toUpperCase(Locale.ROOT);
		c.seriesId = req.intParam("carSeriesId", -1);
		c.color = req.intParam("color", -1);
		if (req.has("picturePath")) {
			c.picturePath = req.param("picturePath").replaceFirst("^/+", "");
		}
		c.license = license;
		return license.length() >= 2 && s.series(c.seriesId) != null && c.color >= 0 && c.color <= 6;
	}

	/** Great-circle distance in km from the node to the position. */
	private static double km(Map<String, Object> node, double lat, double lng) {
		double lat1 = Math.toRadians(Double.parseDouble((String) node.get("latitude")));
		double lat2 = Math.toRadians(lat);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(lng - Double.parseDouble((String) node.get("longitude")));
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	/**
	 * Seed service points: seven in Shenzhen near the location stand-in's default
	 * 22.543099,114.057868 (five in Futian within 1 km, one in Luohu 6 km and one in Nanshan 9 km
	 * away), and one each in Beijing, Shanghai, Guangzhou and Hangzhou. Ids are 1..n.
	 */
	private static void seedNetNodes(State s) {
		Object[][] nodes = {
				{ 440300, 440304, "福田区", "深南大道6008号", "特区报业大厦停车场", "22.541500", "114.059600" },
				{ 440300, 440304, "福田区", "福华三路88号", "会展中心地下停车场", "22.537000", "114.059000" },
				{ 440300, 440304, "福田区", "益田路6003号", "荣超商务中心停车场", "22.540000", "114.055000" },
				{ 440300, 440304, "福田区", "金田路3038号", "现代国际大厦停车场", "22.545000", "114.062000" },
				{ 440300, 440304, "福田区", "福中三路1006号", "市民中心停车场", "22.548200", "114.059300" },
				{ 440300, 440303, "罗湖区", "人民南路3002号", "国贸大厦停车场", "22.539600", "114.117800" },
				{ 440300, 440305, "南山区", "深南大道9037号", "世界之窗停车场", "22.535000", "113.973000" },
				{ 110100, 110105, "朝阳区", "建国路87号", "华贸中心停车场", "39.908700", "116.473600" },
				{ 310100, 310104, "徐汇区", "漕溪北路88号", "圣爱广场停车场", "31.193600", "121.437000" },
				{ 440100, 440106, "天河区", "天河路208号", "天河城停车场", "23.132200", "113.325500" },
				{ 330100, 330106, "西湖区", "文三路398号", "东信大厦停车场", "30.277600", "120.130400" } };
		for (Object[] n : nodes) {
			int id = s.netNodes.size() + 1;
			Map<String, Object> province = null, city = null;
			for (Map<String, Object> p : s.regions) {
				for (Map<String, Object> c : Seed.<Map<String, Object>>list(p.get("citys"))) {
					if (c.get("cityId").equals(n[0])) {
						province = p;
						city = c;
					}
				}
			}
			s.netNodes.put(id, Seed.map("id", id, "netNodeCode", String.format("WD%04d", id), "netNodeType", 1,
					"allianceId", 0, "provinceId", province.get("provinceId"), "provinceName",
					province.get("provinceName"), "cityId", n[0], "cityName", city.get("cityName"), "districtId", n[1],
					"districtName", n[2], "address", n[3], "cellName", n[4], "latitude", n[5], "longitude", n[6],
					"comment", ""));
		}
	}
}
