/*
 * Holds three money values as primitive doubles, so unset fields read 0.0 rather than null. Values
 * are stored and returned unchanged.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

/**
 * 免费赠送bean
 */
public class FreeMenuBean implements Serializable {
	private double discountOrMoney;
	private double endMoney;
	private double startMoney;

	/**
	 * Takes its arguments in the order discountOrMoney, endMoney, startMoney, with end before
	 * start, and checks no relation between them. For example, start 100.0 with end 50.0 is stored
	 * as given.
	 */
	public FreeMenuBean(double discountOrMoney, double endMoney,
			double startMoney) {
		super();
		this.discountOrMoney = discountOrMoney;
		this.endMoney = endMoney;
		this.startMoney = startMoney;
	}

	public FreeMenuBean() {
		super();
	}

	public double getDiscountOrMoney() {
		return discountOrMoney;
	}

	public void setDiscountOrMoney(double discountOrMoney) {
		this.discountOrMoney = discountOrMoney;
	}

	public double getEndMoney() {
		return endMoney;
	}

	public void setEndMoney(double endMoney) {
		this.endMoney = endMoney;
	}

	public double getStartMoney() {
		return startMoney;
	}

	public void setStartMoney(double startMoney) {
		this.startMoney = startMoney;
	}

	@Override
	public String toString() {
		return "FreeMenuBean [discountOrMoney=" + discountOrMoney
				+ ", endMoney=" + endMoney + ", startMoney=" + startMoney + "]";
	}

}
