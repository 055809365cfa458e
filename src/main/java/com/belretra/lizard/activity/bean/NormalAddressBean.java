/*
 * One province in the province, city and district picker, with its cities; its selection flag is
 * set but never read here.
 */
package com.belretra.lizard.activity.bean;

import java.util.List;

/**
 * 省市区选择里的一个省和它的城市
 */
public class NormalAddressBean {
	// 省 id
	private int provinceId;
	// 省名字
	private String provinceName;
	// 城市
	private List<CityBean> citys;
	// 是否选中
	private boolean is_check;

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	/**
	 * Returns the stored list itself, so edits through it change this province.
	 */
	public List<CityBean> getCitys() {
		return citys;
	}

	public void setCitys(List<CityBean> citys) {
		this.citys = citys;
	}

	public void setIs_check(boolean is_check) {
		this.is_check = is_check;
	}

}
