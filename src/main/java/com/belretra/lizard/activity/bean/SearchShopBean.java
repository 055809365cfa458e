/*
 * Holds one service station with its address, coordinates and region names and ids. Implementing
 * Serializable lets it travel as an Intent extra, which works because every field is an int or a
 * String. Latitude and longitude are kept as text, so a caller has to parse them before using them
 * as numbers.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

/**
 * 服务网点. 作为 Intent extra "SERVICESTATION" 传递, 所以要 Serializable
 */
public class SearchShopBean implements Serializable {
	// 网点 id
	private int id;
	// 地址
	private String address;
	// 网点名字
	private String cellName;
	// 城市名字
	private String cityName;
	// 区县名字
	private String districtName;
	// 纬度
	private String latitude;
	// 经度
	private String longitude;
	// 用户补充的地址说明
	private String suppment;
	// 加盟商 id
	private int allianceId;
	// 城市 id
	private int cityId;
	// 备注
	private String comment;
	// 区县 id
	private int districtId;
	// 网点编码
	private String netNodeCode;
	// 网点类型
	private int netNodeType;
	// 省 id
	private int provinceId;
	// 省名字
	private String provinceName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	/**
	 * Returns the latitude text exactly as it was set, or null if setLatitude was never called.
	 */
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

	public String getSuppment() {
		return suppment;
	}

	public void setSuppment(String suppment) {
		this.suppment = suppment;
	}

	/**
	 * The alliance, city, district and province ids, the comment, node code, node type and
	 * province name have setters only; no getter here reads them back, though they are still
	 * serialized with the object.
	 */
	public void setAllianceId(int allianceId) {
		this.allianceId = allianceId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}

	public void setNetNodeCode(String netNodeCode) {
		this.netNodeCode = netNodeCode;
	}

	public void setNetNodeType(int netNodeType) {
		this.netNodeType = netNodeType;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

}
