/*
 * Pairs one goods item with a count and a total amount. It is Serializable and has no logic.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

public class ServiceTypeBean implements Serializable{
	public ServiceTypeBean() {
		super();
	}
	public ServiceTypeBean(GoodsBean goodsBean, Integer goodsCount, double goodsMoney) {
		super();
		this.goodsBean = goodsBean;
		// goodsCount is a boxed Integer and may be null, unlike goodsMoney. Unboxing a null count
		// into an int throws NullPointerException.
		this.goodsCount = goodsCount;
		this.goodsMoney = goodsMoney;
	}
	private GoodsBean goodsBean;//商品信息
	private Integer goodsCount;//商品数量
	/**
	 * Stored as given. Nothing here computes it from goodsCount or the goods item.
	 */
	private double goodsMoney;//商品总金额
	public GoodsBean getGoodsBean() {
		return goodsBean;
	}
	public void setGoodsBean(GoodsBean goodsBean) {
		this.goodsBean = goodsBean;
	}
	public Integer getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(Integer goodsCount) {
		this.goodsCount = goodsCount;
	}
	public double getGoodsMoney() {
		return goodsMoney;
	}
	public void setGoodsMoney(double goodsMoney) {
		this.goodsMoney = goodsMoney;
	}
	@Override
	public String toString() {
		return "ServiceTypeBean [goodsBean=" + goodsBean + ", goodsCount=" + goodsCount + ", goodsMoney=" + goodsMoney
				+ "]";
	}
	
}
