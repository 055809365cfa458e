// Stand-in for the Baidu location SDK: one position fix. The position and address come from the
// Java system properties lizard.location.lat / .lng / .addr / .city / .citycode (defaults: a point
// on Shennan Avenue, Shenzhen), standing in for the device's location.
package com.baidu.location;

public class BDLocation {

	private final double latitude = Double.parseDouble(System.getProperty("lizard.location.lat", "22.543099"));
	private final double longitude = Double.parseDouble(System.getProperty("lizard.location.lng", "114.057868"));
	private final String addrStr = System.getProperty("lizard.location.addr", "广东省深圳市福田区深南大道");
	private final String city = System.getProperty("lizard.location.city", "深圳市");
	private final String cityCode = System.getProperty("lizard.location.citycode", "340");

	BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		// Fixed at 30 here; the Baidu SDK reports each fix's own accuracy.
		return 30f;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}
}
