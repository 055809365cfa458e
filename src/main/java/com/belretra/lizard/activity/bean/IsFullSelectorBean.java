/*
 * Holds four separate yes/no flags, for address, time, phone number and plate, with plain getters,
 * setters and toString. Nothing here checks or combines them, so what a set or cleared flag means
 * is up to the caller.
 */
package com.belretra.lizard.activity.bean;

/**
 * 是否封装了地址，时间，手机号码，车牌号
 */
public class IsFullSelectorBean {
	private boolean addressState;// 地址
	private boolean timeState;// 时间
	private boolean phoneState;// 手机号
	private boolean carState;// 车牌号

	/**
	 * Leaves all four flags false, which is Java's default for boolean fields.
	 */
	public IsFullSelectorBean() {
		super();
	}

	/**
	 * Arguments map one-to-one in the order address, time, phone, plate. Swapping two booleans at
	 * a call site still compiles.
	 */
	public IsFullSelectorBean(boolean addressState, boolean timeState,
			boolean phoneState, boolean carState) {
		super();
		this.addressState = addressState;
		this.timeState = timeState;
		this.phoneState = phoneState;
		this.carState = carState;
	}

	public boolean isAddressState() {
		return addressState;
	}

	public void setAddressState(boolean addressState) {
		this.addressState = addressState;
	}

	public boolean isTimeState() {
		return timeState;
	}

	public void setTimeState(boolean timeState) {
		this.timeState = timeState;
	}

	public boolean isPhoneState() {
		return phoneState;
	}

	public void setPhoneState(boolean phoneState) {
		this.phoneState = phoneState;
	}

	public boolean isCarState() {
		return carState;
	}

	public void setCarState(boolean carState) {
		this.carState = carState;
	}

	@Override
	public String toString() {
		return "IsFullSelectorBean [addressState=" + addressState
				+ ", timeState=" + timeState + ", phoneState=" + phoneState
				+ ", carState=" + carState + "]";
	}

}
