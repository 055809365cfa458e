// Stand-in for the app's backend (the real one can't be had): service types, prices, home-page banners, activities.
package lizard.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Prices (billing/bill), the home page, activities and service types, with the seed they read. */
final class Home {
	/** Service types: orderType 1 wash, 2 beauty, 3.. the "more services" (serverId). */
	private static final Object[][] SERVICES = {
			// serverId, name, short name, price small/medium/large, minutes, about
			{ 1, "洗车", "洗车", 25.0, 30.0, 35.0, 40, "" },
			{ 2, "美容", "美容", 80.0, 100.0, 120.0, 90, "" },
			{ 3, "打蜡", "打蜡", 60.0, 70.0, 80.0, 60, "车漆打蜡护理,增亮防污" },
			{ 4, "内饰清洗", "内饰", 80.0, 90.0, 100.0, 90, "座椅、顶棚、地毯深度清洁" },
			{ 5, "镀晶", "镀晶", 300.0, 350.0, 400.0, 180, "漆面镀晶,长效保护" },
			{ 6, "空调清洗", "空调", 120.0, 120.0, 150.0, 60, "空调管路杀菌清洗" },
			{ 7, "轮毂清洗", "轮毂", 40.0, 45.0, 50.0, 30, "" } };
	/** Banners: adName, cityId (0 = every city), pictureName, httpURL. */
	private static final Object[][] ADS = {
			{ "新用户首单8元洗车", 0, "ad/first.jpg", "https://www.carwash.example/activity/first.html" },
			{ "次数卡限时7折", 0, "ad/card.jpg", "https://www.carwash.example/activity/card.html" },
			{ "深圳福田上门洗车", 440300, "ad/shenzhen.jpg", "https://www.carwash.example/activity/sz.html" },
			{ "北京朝阳开通服务", 110100, "ad/beijing.jpg", "https://www.carwash.example/activity/bj.html" } };
	/** Activities: imagePath, href, isClick. */
	private static final Object[][] ACTIVITIES = {
			{ "activity/1.jpg", "https://www.carwash.example/activity/1.html", "1" },
			{ "activity/2.jpg", "https://www.carwash.example/activity/2.html", "1" },
			{ "activity/3.jpg", "", "0" } };
	/** Stock leave-a-message phrases (message/getAllMessage). */
	private static final String[] PHRASES = { "请提前电话联系", "车在地下二层", "请不要清洗后备箱", "钥匙在前台" };

	private Home() {
	}

	static void register(Router r, final State s) {
		// 3.2 base price for the node, the car series' size class and the service type.
		r.register("user/billing/bill", req -> {
			Map<String, Object> series = s.series(req.intParam("seriesId", -1));
			Double price = series == null ? null : price(req.intParam("orderType", -1), (Integer) series.get("wheelBaseId"));
			if (price == null || !s.netNodes.containsKey(req.intParam("netNodeId", -1))) {
				return Reply.fail(1);
			}
			return Reply.ok("data", price);
		});
		// 5.2 the banners for the city (by name) and those for every city.
		r.register("user/homePageInfo/findAll", req -> {
			int cityId = 0;
			for (Map<String, Object> p : s.regions) {
				for (Map<String, Object> c : Seed.<Map<String, Object>>list(p.get("citys"))) {
					if (c.get("cityName").equals(req.param("cityName"))) {
						cityId = (Integer) c.get("cityId");
					}
				}
			}
			List<Object> ads = new ArrayList<Object>();
			for (int i = 0; i < ADS.length; i++) {
				int adCity = (Integer) ADS[i][1];
				if (adCity == 0 || adCity == cityId) {
					ads.add(Seed.map("id", i + 1, "adName", ADS[i][0], "bak", "", "cityId", adCity, "provinceId",
							adCity / 1000 * 1000, "content", ADS[i][0], "createDate", null, "flag", 1, "httpURL",
							ADS[i][3], "pictureName", ADS[i][2]));
				}
			}
			return Reply.ok("data", ads);
		});
		// 5.3 activities, paged (page 1-based; the app sends size "", which means 10).
		r.register("user/activity/getActivities", req -> {
			if (req.user() == null) {
				return Reply.fail(1);
			}
			return Reply.ok("data", page(s.activities, req.intParam("page", 1), req.intParam("size", 10)));
		});
		// 5.5 the extra service types.
		r.register("user/serverType/moreServerType", req -> {
			List<Object> types = new ArrayList<Object>();
			for (Object[] t : SERVICES) {
				int id = (Integer) t[0];
				if (id > 2) {
					types.add(Seed.map("serverId", id, "serverType", id, "serverName", t[1], "abbreviatedName", t[2],
							"defaultPrice", t[3], "serverTime", t[6], "serverInfo", t[7], "bigPic", "servertype/" + id
									+ "b.png", "smallPic", "servertype/" + id + "s.png", "deleteFlag", 0, "indexFlag", id - 2));
				}
			}
			return Reply.ok("serverTypeBeans", types);
		});
		// 5.4 stock message phrases.
		r.register("user/message/getAllMessage", req -> {
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < PHRASES.length; i++) {
				list.add(Seed.map("id", i + 1, "content", PHRASES[i]));
			}
			return Reply.ok("list", list);
		});
	}

	/** The seed activities (State.activities), in the form getActivities sends. */
	static List<Map<String, Object>> activities() {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Object[] a : ACTIVITIES) {
			all.add(Seed.map("imagePath", a[0], "href", a[1], "isClick", a[2], "isRemaind", "0"));
		}
		return all;
	}

	/** The base price of the service type for the size class (1..3), or null for an unknown type. */
	static Double price(int orderType, int wheelBaseId) {
		for (Object[] t : SERVICES) {
			if ((Integer) t[0] == orderType && wheelBaseId >= 1 && wheelBaseId <= 3) {
				return (Double) t[2 + wheelBaseId];
			}
		}
		return null;
	}

	/** The service type's name ("洗车"), or null. */
	static String serviceName(int orderType) {
		for (Object[] t : SERVICES) {
			if ((Integer) t[0] == orderType) {
				return (String) t[1];
			}
		}
		return null;
	}

	/** Items of page (1-based) with size items per page (size < 1 means 10). */
	static <T> List<T> page(List<T> all, int page, int size) {
		size = size < 1 ? 10 : size;
		int from = Math.min(all.size(), (Math.max(page, 1) - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
