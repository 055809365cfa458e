// Stand-in for the outside weather service (Baidu telematics v3, http://api.map.baidu.com), which can't be had.
package lizard.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers LizardWeatherTask's POST /telematics/v3/weather (form fields location "lng,lat", ak,
 * output, mcode) on 127.0.0.1:80 with the keys it reads: status, date, results[].currentCity and
 * three weather_data entries {date, weather}. The forecast is computed from the location and the
 * day, so the same place gets the same answer.
 */
public final class WeatherStandIn {
	private static final String[] WEATHER = { "晴", "多云", "阴", "小雨", "晴转多云", "阵雨" };
	private static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private WeatherStandIn() {
	}

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), 80), 0);
		server.createContext("/telematics/v3/weather", ex -> {
			try {
				String location = new Request(ex, null).param("location");
				Router.send(ex, "application/json; charset=utf-8",
						Json.write(forecast(location)).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		});
		server.start();
		return server;
	}

	static Map<String, Object> forecast(String location) {
		LocalDate today = LocalDate.now();
		if (location == null || location.trim().isEmpty()) {
			return Seed.map("error", -3, "status", "No result available", "date", today.toString());
		}
		List<Object> days = new ArrayList<Object>();
		for (int i = 0; i < 3; i++) {
			LocalDate d = today.plusDays(i);
			int pick = Math.floorMod((location.trim() + d).hashCode(), WEATHER.length);
			days.add(Seed.map("date", WEEK[d.getDayOfWeek().getValue() - 1] + " " + d.getMonthValue() + "月"
					+ d.getDayOfMonth() + "日", "weather", WEATHER[pick]));
		}
		List<Object> results = new ArrayList<Object>();
		results.add(Seed.map("currentCity", location.trim(), "weather_data", days));
		return Seed.map("error", 0, "status", "success", "date", today.toString(), "results", results);
	}
}
