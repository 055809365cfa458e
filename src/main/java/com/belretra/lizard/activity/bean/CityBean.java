/*
 * One city in the province, city and district picker, together with its districts.
 */
package com.belretra.lizard.activity.bean;

import java.util.List;

/**
 * 省市区选择里的一个城市和它的区县
 */
public class CityBean {
	// 城市 id
	private int cityId;
	// 城市名字
	private String cityName;
	// 区县
	private List<DistrictsBean> districts;
	// 是否选中
	private boolean is_check;
	// 所属省 id
	private int provinceId;
	// 邮编
	private String zipCode;

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this city.
	 */
	public List<DistrictsBean> getDistricts() {
		return districts;
	}

	public void setDistricts(List<DistrictsBean> districts) {
		this.districts = districts;
	}

	/**
	 * is_check, provinceId and zipCode have setters only and are never read back in this class.
	 */
	public void setIs_check(boolean is_check) {
		this.is_check = is_check;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

}
