/*
 * Collects the values needed to submit an order: address text, contact phone, node id, order id,
 * amount, address id and a car-key location. It is a Serializable parameter object with getters,
 * setters and toString. The field comments mark phone, amount and address id as needing
 * validation, but nothing here checks them, so that work falls to callers.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

public class OrderParam implements Serializable {
	private String detailAddress;// 静态详细地址
	private String linkmanPhone;// 车主手机号 【需校验】
	private int netnodeId;// 网点ID
	private int orderId;// 订单ID
	/**
	 * This price is a double, whereas OrderBean keeps its price as an int. Converting between the
	 * two types must be done explicitly.
	 */
	private double price;// 订单金额 【需校验】
	private int userAddrId;// 地址ID 【需校验】
	private String cardetail;// 车钥匙详细地址

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getLinkmanPhone() {
		return linkmanPhone;
	}

	public void setLinkmanPhone(String linkmanPhone) {
		this.linkmanPhone = linkmanPhone;
	}

	public int getNetnodeId() {
		return netnodeId;
	}

	public void setNetnodeId(int netnodeId) {
		this.netnodeId = netnodeId;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getUserAddrId() {
		return userAddrId;
	}

	public void setUserAddrId(int userAddrId) {
		this.userAddrId = userAddrId;
	}

	public String getCardetail() {
		return cardetail;
	}

	public void setCardetail(String cardetail) {
		this.cardetail = cardetail;
	}

	/**
	 * Parameters follow field order. netnodeId and orderId are adjacent ints, so swapping them
	 * compiles without error.
	 */
	public OrderParam(String detailAddress, String linkmanPhone, int netnodeId,
			int orderId, double price, int userAddrId, String cardetail) {
		super();
		this.detailAddress = detailAddress;
		this.linkmanPhone = linkmanPhone;
		this.netnodeId = netnodeId;
		this.orderId = orderId;
		this.price = price;
		this.userAddrId = userAddrId;
		this.cardetail = cardetail;
	}

	/**
	 * Leaves the strings null, the ids 0 and the price 0.0.
	 */
	public OrderParam() {
		super();
	}

	@Override
	public String toString() {
		return "OrderParam [detailAddress=" + detailAddress + ", linkmanPhone="
				+ linkmanPhone + ", netnodeId=" + netnodeId + ", orderId="
				+ orderId + ", price=" + price + ", userAddrId=" + userAddrId
				+ ", cardetail=" + cardetail + "]";
	}

}
