/*
 * Holds one saved address entry for a user. It stores contact name and phone, a shop name and
 * address, ids for the entry and its net node, a creation time, a free-text location, coordinates
 * and a checked flag. Everything except checkstate is a String, including the ids, the time and
 * the coordinates, so any numeric use needs parsing by the caller. Values come in through the
 * twelve-argument constructor or the setters and are stored without validation. All fields are
 * String or boolean, so Serializable covers the whole object.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

/**
 * 常用地址的bean
 * 
 */
public class CommonAddressBean implements Serializable {
	// 拥有者id
	private String commonaddress_userId;
	// 联系人
	private String commonaddress_linkMan;
	// 联系电话
	private String commonaddress_linkPhone;
	// 常用地址网点名称
	private String commonaddress_shopname;
	// 常用地址分享地址
	private String commonaddress_shopaddress;
	// 常用地址 ID
	private String commonaddress_id;
	// 常用地址的网点 ID
	private String commonaddress_netnodeid;
	// 常用地址创建时间
	private String commonaddress_time;
	// 用户单位位置，写给司机看，eg:18号楼后门奶茶店旁
	private String commonaddress_originalAddr;
	// 默认是否打勾标志
	private boolean checkstate;
	// 经度
	private String longitude;
	// 纬度
	private String latitude;

	/**
	 * Arguments are assigned by position, and eleven of the twelve are Strings. Passing longitude
	 * and latitude in swapped order, or the entry id and the net node id, therefore compiles and
	 * fills the wrong fields without any error.
	 */
	public CommonAddressBean(String commonaddress_userId,
			String commonaddress_linkMan, String commonaddress_linkPhone,
			String commonaddress_shopname, String commonaddress_shopaddress,
			String commonaddress_id, String commonaddress_netnodeid,
			String commonaddress_time, String commonaddress_originalAddr,
			boolean checkstate, String longitude, String latitude) {
		super();
		this.commonaddress_userId = commonaddress_userId;
		this.commonaddress_linkMan = commonaddress_linkMan;
		this.commonaddress_linkPhone = commonaddress_linkPhone;
		this.commonaddress_shopname = commonaddress_shopname;
		this.commonaddress_shopaddress = commonaddress_shopaddress;
		this.commonaddress_id = commonaddress_id;
		this.commonaddress_netnodeid = commonaddress_netnodeid;
		this.commonaddress_time = commonaddress_time;
		this.commonaddress_originalAddr = commonaddress_originalAddr;
		this.checkstate = checkstate;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * Leaves all String fields null and checkstate false.
	 */
	public CommonAddressBean() {
		super();
	}

	public String getCommonaddress_userId() {
		return commonaddress_userId;
	}

	public void setCommonaddress_userId(String commonaddress_userId) {
		this.commonaddress_userId = commonaddress_userId;
	}

	public String getCommonaddress_linkMan() {
		return commonaddress_linkMan;
	}

	public void setCommonaddress_linkMan(String commonaddress_linkMan) {
		this.commonaddress_linkMan = commonaddress_linkMan;
	}

	public String getCommonaddress_linkPhone() {
		return commonaddress_linkPhone;
	}

	public void setCommonaddress_linkPhone(String commonaddress_linkPhone) {
		this.commonaddress_linkPhone = commonaddress_linkPhone;
	}

	public String getCommonaddress_shopname() {
		return commonaddress_shopname;
	}

	public void setCommonaddress_shopname(String commonaddress_shopname) {
		this.commonaddress_shopname = commonaddress_shopname;
	}

	public String getCommonaddress_shopaddress() {
		return commonaddress_shopaddress;
	}

	public void setCommonaddress_shopaddress(String commonaddress_shopaddress) {
		this.commonaddress_shopaddress = commonaddress_shopaddress;
	}

	public String getCommonaddress_id() {
		return commonaddress_id;
	}

	public void setCommonaddress_id(String commonaddress_id) {
		this.commonaddress_id = commonaddress_id;
	}

	public String getCommonaddress_netnodeid() {
		return commonaddress_netnodeid;
	}

	public void setCommonaddress_netnodeid(String commonaddress_netnodeid) {
		this.commonaddress_netnodeid = commonaddress_netnodeid;
	}

	public String getCommonaddress_time() {
		return commonaddress_time;
	}

	/**
	 * The creation time is kept as a String with no format imposed by this class.
	 */
	public void setCommonaddress_time(String commonaddress_time) {
		this.commonaddress_time = commonaddress_time;
	}

	public String getCommonaddress_originalAddr() {
		return commonaddress_originalAddr;
	}

	public void setCommonaddress_originalAddr(String commonaddress_originalAddr) {
		this.commonaddress_originalAddr = commonaddress_originalAddr;
	}

	/**
	 * The boolean getter uses the is-prefix form, isCheckstate, while every other field uses get.
	 */
	public boolean isCheckstate() {
		return checkstate;
	}

	public void setCheckstate(boolean checkstate) {
		this.checkstate = checkstate;
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * Stored as text exactly as given; nothing here checks that it parses as a number or lies in
	 * any range, and the same holds for latitude.
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * A null field prints as null, and checkstate prints as true or false.
	 */
	@Override
	public String toString() {
		return "CommonAddressBean [commonaddress_userId="
				+ commonaddress_userId + ", commonaddress_linkMan="
				+ commonaddress_linkMan + ", commonaddress_linkPhone="
				+ commonaddress_linkPhone + ", commonaddress_shopname="
				+ commonaddress_shopname + ", commonaddress_shopaddress="
				+ commonaddress_shopaddress + ", commonaddress_id="
				+ commonaddress_id + ", commonaddress_netnodeid="
				+ commonaddress_netnodeid + ", commonaddress_time="
				+ commonaddress_time + ", commonaddress_originalAddr="
				+ commonaddress_originalAddr + ", checkstate=" + checkstate
				+ ", longitude=" + longitude + ", latitude=" + latitude + "]";
	}

}
