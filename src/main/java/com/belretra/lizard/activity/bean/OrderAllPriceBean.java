/*
 * Groups three independent double amounts with getters, setters and toString. No total is computed
 * here, so any sum is the caller's job.
 */
package com.belretra.lizard.activity.bean;

public class OrderAllPriceBean {
	private double neixinprice;// 内心的价格
	private double dashangprice;// 打赏的价格
	private double basePrice;// 基础价格
	
	/**
	 * The argument order is neixinprice, dashangprice, then basePrice. All three are doubles, so
	 * swapping them goes unnoticed by the compiler.
	 */
	public OrderAllPriceBean(double neixinprice, double dashangprice,
			double basePrice) {
		super();
		this.neixinprice = neixinprice;
		this.dashangprice = dashangprice;
		this.basePrice = basePrice;
	}

	/**
	 * All three amounts start at 0.0.
	 */
	public OrderAllPriceBean() {
		super();
	}

	public double getNeixinprice() {
		return neixinprice;
	}

	public void setNeixinprice(double neixinprice) {
		this.neixinprice = neixinprice;
	}

	public double getDashangprice() {
		return dashangprice;
	}

	public void setDashangprice(double dashangprice) {
		this.dashangprice = dashangprice;
	}

	public double getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(double basePrice) {
		this.basePrice = basePrice;
	}

	@Override
	public String toString() {
		return "OrderAllPriceBean [neixinprice=" + neixinprice
				+ ", dashangprice=" + dashangprice + ", basePrice=" + basePrice
				+ "]";
	}
}
