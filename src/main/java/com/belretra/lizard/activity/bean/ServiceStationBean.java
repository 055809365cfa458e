/*
 * Describes one service station: address, location, region ids, names, three service prices, a
 * type, notes and a station code, with accessors and a toString. All sixteen fields are Strings,
 * including the prices and coordinates, so nothing here parses, validates or computes with them.
 * It is Serializable and has no logic.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

public class ServiceStationBean implements Serializable{
	/**
	 * Leaves all sixteen fields null.
	 */
	public ServiceStationBean() {
		super();
	}
	/**
	 * Sixteen String parameters in field order, so the compiler cannot catch two swapped
	 * arguments, such as latitude and longitude. Check call sites against this order whenever it
	 * changes.
	 */
	public ServiceStationBean(String address, String allianceId, String beautyCarPrice, String cityId, String cellName,
			String cleanCarPrice, String comment, String districtId, String id, String latitude, String longitude,
			String maintainCarPrice, String netNodeType, String provinceId, String supplement, String netNodeCode) {
		super();
		this.address = address;
		this.allianceId = allianceId;
		this.beautyCarPrice = beautyCarPrice;
		this.cityId = cityId;
		this.cellName = cellName;
		this.cleanCarPrice = cleanCarPrice;
		this.comment = comment;
		this.districtId = districtId;
		this.id = id;
		this.latitude = latitude;
		this.longitude = longitude;
		this.maintainCarPrice = maintainCarPrice;
		this.netNodeType = netNodeType;
		this.provinceId = provinceId;
		this.supplement = supplement;
		this.netNodeCode = netNodeCode;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAllianceId() {
		return allianceId;
	}
	public void setAllianceId(String allianceId) {
		this.allianceId = allianceId;
	}
	public String getBeautyCarPrice() {
		return beautyCarPrice;
	}
	public void setBeautyCarPrice(String beautyCarPrice) {
		this.beautyCarPrice = beautyCarPrice;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCellName() {
		return cellName;
	}
	public void setCellName(String cellName) {
		this.cellName = cellName;
	}
	public String getCleanCarPrice() {
		return cleanCarPrice;
	}
	public void setCleanCarPrice(String cleanCarPrice) {
		this.cleanCarPrice = cleanCarPrice;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getDistrictId() {
		return districtId;
	}
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Returned as text. To use it as a coordinate a caller must parse it:
	 * Double.parseDouble("31.2") gives 31.2, while a blank or non-numeric value throws
	 * NumberFormatException at that point.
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
	public String getMaintainCarPrice() {
		return maintainCarPrice;
	}
	public void setMaintainCarPrice(String maintainCarPrice) {
		this.maintainCarPrice = maintainCarPrice;
	}
	public String getNetNodeType() {
		return netNodeType;
	}
	public void setNetNodeType(String netNodeType) {
		this.netNodeType = netNodeType;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public String getSupplement() {
		return supplement;
	}
	public void setSupplement(String supplement) {
		this.supplement = supplement;
	}
	public String getNetNodeCode() {
		return netNodeCode;
	}
	public void setNetNodeCode(String netNodeCode) {
		this.netNodeCode = netNodeCode;
	}
	@Override
	public String toString() {
		return "ServiceStationBean [address=" + address + ", allianceId=" + allianceId + ", beautyCarPrice="
				+ beautyCarPrice + ", cityId=" + cityId + ", cellName=" + cellName + ", cleanCarPrice=" + cleanCarPrice
				+ ", comment=" + comment + ", districtId=" + districtId + ", id=" + id + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", maintainCarPrice=" + maintainCarPrice + ", netNodeType=" + netNodeType
				+ ", provinceId=" + provinceId + ", supplement=" + supplement + ", netNodeCode=" + netNodeCode + "]";
	}
	private String address;//服务站详细地址
	private String allianceId;//所属加盟ID
	/**
	 * The prices are text like every other field here. Adding two of them needs parsing first,
	 * because "10" + "5" as Strings gives "105".
	 */
	private String beautyCarPrice;//美车价格
	private String cityId;//城市ID
	private String cellName;//小区名称
	private String cleanCarPrice;//清洗价格
	private String comment;//备注
	private String districtId;//区县ID
	/**
	 * id names the station itself. provinceId, cityId and districtId place it, and allianceId
	 * links it to another record. All of them are opaque strings here.
	 */
	private String id;//服务站id
	private String latitude;//服务站纬度
	private String longitude;//服务站经度
	private String maintainCarPrice;//保养价格
	private String netNodeType;//服务站类型
	private String provinceId;//省份id
	private String supplement;//补充信息
	/**
	 * Last in the field list, the constructor and toString alike. A new field must be added to the
	 * constructor and to toString by hand before it appears there.
	 */
	private String netNodeCode;//网点码
}
