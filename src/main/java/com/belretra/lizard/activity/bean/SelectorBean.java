/*
 * Holds a chosen region as three names (province, city, district) and three matching ids, all
 * Strings, with accessors and a toString. Names and ids are separate fields, so nothing here keeps
 * a name matched to its id or a district inside its city. It is Serializable and has no logic.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

public class SelectorBean implements Serializable{
	/**
	 * The three names come first, then the three ids. All six are Strings, so swapping a name with
	 * an id still compiles.
	 */
	public SelectorBean(String permanentProvince, String permanentCity, String permanentDistrict,
			String permanentProvinceId, String permanentCityId, String permanentDistrictId) {
		super();
		this.permanentProvince = permanentProvince;
		this.permanentCity = permanentCity;
		this.permanentDistrict = permanentDistrict;
		this.permanentProvinceId = permanentProvinceId;
		this.permanentCityId = permanentCityId;
		this.permanentDistrictId = permanentDistrictId;
	}
	public SelectorBean() {
		super();
	}
	public String getPermanentProvince() {
		return permanentProvince;
	}
	public void setPermanentProvince(String permanentProvince) {
		this.permanentProvince = permanentProvince;
	}
	public String getPermanentCity() {
		return permanentCity;
	}
	public void setPermanentCity(String permanentCity) {
		this.permanentCity = permanentCity;
	}
	public String getPermanentDistrict() {
		return permanentDistrict;
	}
	public void setPermanentDistrict(String permanentDistrict) {
		this.permanentDistrict = permanentDistrict;
	}
	public String getPermanentProvinceId() {
		return permanentProvinceId;
	}
	public void setPermanentProvinceId(String permanentProvinceId) {
		this.permanentProvinceId = permanentProvinceId;
	}
	public String getPermanentCityId() {
		return permanentCityId;
	}
	public void setPermanentCityId(String permanentCityId) {
		this.permanentCityId = permanentCityId;
	}
	public String getPermanentDistrictId() {
		return permanentDistrictId;
	}
	public void setPermanentDistrictId(String permanentDistrictId) {
		this.permanentDistrictId = permanentDistrictId;
	}
	@Override
	public String toString() {
		// Prints the names before the ids, the same order the constructor uses.
		return "SelectorBean [permanentProvince=" + permanentProvince + ", permanentCity=" + permanentCity
				+ ", permanentDistrict=" + permanentDistrict + ", permanentProvinceId=" + permanentProvinceId
				+ ", permanentCityId=" + permanentCityId + ", permanentDistrictId=" + permanentDistrictId + "]";
	}
	/**
	 * These start null under the no-argument constructor, and each setter replaces only its own
	 * field.
	 */
	private String permanentProvince;
	private String permanentCity;
	private String permanentDistrict;
	private String permanentProvinceId;
	private String permanentCityId;
	private String permanentDistrictId;

}
