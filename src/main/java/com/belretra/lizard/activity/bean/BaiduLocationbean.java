/*
 * Holds one located position: latitude and longitude as strings, plus the address and a city code.
 */
package com.belretra.lizard.activity.bean;

/**
 * 百度定位或反地理编码得到的一个位置: 经纬度是字符串, 直接放进网点查询参数里
 */
public class BaiduLocationbean {
	// 纬度
	private String latitude;
	// 经度
	private String longitude;
	// 地址
	private String address;
	// 城市编码
	private String cityCode;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * cityCode has no getter, so toString is the only way to see it.
	 */
	@Override
	public String toString() {
		return "BaiduLocationbean [latitude=" + latitude + ", longitude=" + longitude
				+ ", address=" + address + ", cityCode=" + cityCode + "]";
	}

}
