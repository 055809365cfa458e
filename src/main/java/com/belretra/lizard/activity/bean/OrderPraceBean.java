/*
 * Holds four independent double amounts, number_price, discount_price, redpacket_price and
 * balance_price, with getters, setters and toString. No arithmetic links them, so any total or
 * remainder is worked out by callers.
 */
package com.belretra.lizard.activity.bean;

public class OrderPraceBean {
	private double number_price;
	private double discount_price;
	private double redpacket_price;
	private double balance_price;
	/**
	 * All four amounts start at 0.0.
	 */
	public OrderPraceBean() {
		super();
	}
	/**
	 * The arguments are number, discount, redpacket, then balance. All four are doubles, so a
	 * swapped pair still compiles.
	 */
	public OrderPraceBean(double number_price, double discount_price,
			double redpacket_price, double balance_price) {
		super();
		this.number_price = number_price;
		this.discount_price = discount_price;
		this.redpacket_price = redpacket_price;
		this.balance_price = balance_price;
	}
	public double getNumber_price() {
		return number_price;
	}
	public void setNumber_price(double number_price) {
		this.number_price = number_price;
	}
	public double getDiscount_price() {
		return discount_price;
	}
	public void setDiscount_price(double discount_price) {
		this.discount_price = discount_price;
	}
	public double getRedpacket_price() {
		return redpacket_price;
	}
	public void setRedpacket_price(double redpacket_price) {
		this.redpacket_price = redpacket_price;
	}
	public double getBalance_price() {
		return balance_price;
	}
	public void setBalance_price(double balance_price) {
		this.balance_price = balance_price;
	}
	@Override
	public String toString() {
		// Prints all four amounts using Java's default double formatting, for example 12.5 or 0.0.
		return "OrderPraceBean [number_price=" + number_price
				+ ", discount_price=" + discount_price + ", redpacket_price="
				+ redpacket_price + ", balance_price=" + balance_price + "]";
	}
}
