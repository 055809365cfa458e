/*
 * One district in the picker, tied to its city by cityId.
 */
package com.belretra.lizard.activity.bean;

/**
 * 省市区选择里的一个区县
 */
public class DistrictsBean {
	// 区县 id
	private int districtId;
	// 区县名字
	private String districtName;
	// 所属城市 id
	private int cityId;

	/**
	 * Leaves both ids at 0 and the name null until the setters fill them.
	 */
	public DistrictsBean() {
		super();
	}

	public DistrictsBean(int districtId, String districtName, int cityId) {
		super();
		this.districtId = districtId;
		this.districtName = districtName;
		this.cityId = cityId;
	}

	public int getDistrictId() {
		return districtId;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

}
