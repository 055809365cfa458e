/*
 * Carries one order's shop, car, id and money values as a Serializable object, built either by the
 * 13-argument constructor or empty and then filled through setters. Each accessor touches only its
 * own field, and nothing derives price from base_money and other_money or checks the ids.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure. Adding,
 * removing or retyping a field changes that id, and instances serialized before the change then
 * fail to deserialize with InvalidClassException.
 */
public class WashCarOrder implements Serializable{

	private String user_phone;
	private String shop_address;
	private String car_detail;
	/**
	 * netnodeId, orderId and userAddrId are Integer objects that start as null. Unboxing one of
	 * them into an int before it is set throws NullPointerException.
	 */
	private Integer netnodeId;
	private Integer orderId;
	private Integer userAddrId;
	/**
	 * price, base_money and other_money are independent doubles, and setting one never updates the
	 * others.
	 */
	private double price;
	private double base_money;
	private String shop_name;
	private double other_money;
	private boolean attachmentFlag;
	private int ordertype;
	/**
	 * isFirstOrderc is an int, not a boolean, so any int value is stored as given.
	 */
	private int isFirstOrderc;
	
	public WashCarOrder() {
		super();
	}
	
	/**
	 * price and base_money are adjacent doubles, and ordertype and isFirstOrderc are adjacent
	 * ints, so swapping either pair compiles and silently stores the values in the wrong fields.
	 */
	public WashCarOrder(String user_phone, String shop_address,
			String car_detail, Integer netnodeId, Integer orderId,
			Integer userAddrId, double price, double base_money,
			String shop_name, double other_money, boolean attachmentFlag,
			int ordertype,int isFirstOrderc) {
		super();
		this.user_phone = user_phone;
		this.shop_address = shop_address;
		this.car_detail = car_detail;
		this.netnodeId = netnodeId;
		this.orderId = orderId;
		this.userAddrId = userAddrId;
		this.price = price;
		this.base_money = base_money;
		this.shop_name = shop_name;
		this.other_money = other_money;
		this.attachmentFlag = attachmentFlag;
		this.ordertype = ordertype;
		this.isFirstOrderc=isFirstOrderc;
	}

	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public String getShop_address() {
		return shop_address;
	}
	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}
	public String getCar_detail() {
		return car_detail;
	}
	public void setCar_detail(String car_detail) {
		this.car_detail = car_detail;
	}
	public Integer getNetnodeId() {
		return netnodeId;
	}
	public void setNetnodeId(Integer netnodeId) {
		this.netnodeId = netnodeId;
	}
	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	public Integer getUserAddrId() {
		return userAddrId;
	}
	public void setUserAddrId(Integer userAddrId) {
		this.userAddrId = userAddrId;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getBase_money() {
		return base_money;
	}

	public void setBase_money(double base_money) {
		this.base_money = base_money;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public double getOther_money() {
		return other_money;
	}
	public void setOther_money(double other_money) {
		this.other_money = other_money;
	}
	/**
	 * The is prefix on this boolean getter makes JavaBeans tools see a property named
	 * attachmentFlag.
	 */
	public boolean isAttachmentFlag() {
		return attachmentFlag;
	}
	public void setAttachmentFlag(boolean attachmentFlag) {
		this.attachmentFlag = attachmentFlag;
	}

	public int getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(int ordertype) {
		this.ordertype = ordertype;
	}

	public int getIsFirstOrderc() {
		return isFirstOrderc;
	}

	public void setIsFirstOrderc(int isFirstOrderc) {
		this.isFirstOrderc = isFirstOrderc;
	}

	/**
	 * Unset Integer ids print as the text null, and the doubles print in Double.toString form, so
	 * a price of 30 appears as 30.0.
	 */
	@Override
	public String toString() {
		return "WashCarOrder [user_phone=" + user_phone + ", shop_address="
				+ shop_address + ", car_detail=" + car_detail + ", netnodeId="
				+ netnodeId + ", orderId=" + orderId + ", userAddrId="
				+ userAddrId + ", price=" + price + ", base_money="
				+ base_money + ", shop_name=" + shop_name + ", other_money="
				+ other_money + ", attachmentFlag=" + attachmentFlag
				+ ", ordertype=" + ordertype + ", isFirstOrderc=" + isFirstOrderc
				+ "]";
	}

	
	
}
