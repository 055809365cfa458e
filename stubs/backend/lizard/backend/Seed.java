// Stand-in for the app's backend (the real one can't be had): the small seed data it holds.
package lizard.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Car brands with series, and provinces with cities and districts, in the JSON form the app reads. */
final class Seed {
	private Seed() {
	}

	/**
	 * Letter groups of brands: {carWord, models:[{carWord, id, modelPic, name, series:[{id,
	 * modelId, name, wheelBaseId}]}]}. Series id = brand id * 100 + n; wheelBaseId is the size
	 * class (1 small, 2 medium, 3 large/SUV).
	 */
	static List<Map<String, Object>> carModels() {
		Object[][] brands = {
				{ "A", 1, "奥迪", "audi", "A4L", 2, "A6L", 3, "Q5", 3 },
				{ "B", 2, "宝马", "bmw", "3系", 2, "5系", 3, "X5", 3 },
				{ "B", 3, "本田", "honda", "飞度", 1, "雅阁", 2, "CR-V", 3 },
				{ "B", 4, "比亚迪", "byd", "F3", 1, "秦", 2, "唐", 3 },
				{ "D", 5, "大众", "volkswagen", "POLO", 1, "速腾", 2, "途观", 3 },
				{ "F", 6, "丰田", "toyota", "卡罗拉", 2, "凯美瑞", 2, "RAV4", 3 },
				{ "R", 7, "日产", "nissan", "轩逸", 2, "奇骏", 3 } };
		List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
		Map<String, Object> group = null;
		for (Object[] b : brands) {
			if (group == null || !group.get("carWord").equals(b[0])) {
				group = map("carWord", b[0], "models", new ArrayList<Object>());
				groups.add(group);
			}
			int id = (Integer) b[1];
			List<Object> series = new ArrayList<Object>();
			for (int i = 4; i + 1 < b.length; i += 2) {
				series.add(map("id", id * 100 + series.size() + 1, "modelId", id, "name", b[i], "wheelBaseId", b[i + 1]));
			}
			list(group.get("models")).add(map("carWord", b[0], "id", id, "modelPic", "carlogo/" + b[3] + ".png", "name",
					b[2], "series", series));
		}
		return groups;
	}

	/**
	 * Provinces: {provinceId, provinceName, citys:[{cityId, cityName, provinceId, zipCode,
	 * districts:[{cityId, districtId, districtName}]}]} ("citys" is the app's spelling). Ids are
	 * the national division codes.
	 */
	static List<Map<String, Object>> regions() {
		Object[][] cities = {
				{ 110000, "北京市", 110100, "北京市", "100000", 110101, "东城区", 110102, "西城区", 110105, "朝阳区", 110108, "海淀区" },
				{ 310000, "上海市", 310100, "上海市", "200000", 310101, "黄浦区", 310104, "徐汇区", 310115, "浦东新区" },
				{ 440000, "广东省", 440100, "广州市", "510000", 440103, "荔湾区", 440104, "越秀区", 440106, "天河区" },
				{ 440000, "广东省", 440300, "深圳市", "518000", 440303, "罗湖区", 440304, "福田区", 440305, "南山区" },
				{ 330000, "浙江省", 330100, "杭州市", "310000", 330102, "上城区", 330106, "西湖区" } };
		List<Map<String, Object>> provinces = new ArrayList<Map<String, Object>>();
		Map<String, Object> province = null;
		for (Object[] c : cities) {
			if (province == null || !province.get("provinceId").equals(c[0])) {
				province = map("provinceId", c[0], "provinceName", c[1], "citys", new ArrayList<Object>());
				provinces.add(province);
			}
			List<Object> districts = new ArrayList<Object>();
			for (int i = 5; i + 1 < c.length; i += 2) {
				districts.add(map("cityId", c[2], "districtId", c[i], "districtName", c[i + 1]));
			}
			list(province.get("citys")).add(map("cityId", c[2], "cityName", c[3], "provinceId", c[0], "zipCode", c[4],
					"districts", districts));
		}
		return provinces;
	}

	static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			m.put((String) keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> list(Object o) {
		return (List<T>) o;
	}
}
