/*
 * Holds a contact name, phone and address as plain strings. No check is made on their format or
 * for null.
 */
package com.belretra.lizard.activity.bean;

/**
 * 用户地址: 姓名, 电话, 地址
 */
public class UserAddress {
	// 姓名
	private String name;
	// 电话
	private String phone;
	// 地址
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
