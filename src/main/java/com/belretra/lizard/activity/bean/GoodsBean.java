/*
 * One product that can be bought, with its id, name, unit price, note, service type and unit.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

/**
 * 可购买的商品 (次卡套餐). 放在 ServiceTypeBean 里随 Intent 传递, 所以要 Serializable
 */
public class GoodsBean implements Serializable {
	// 商品 id
	private int id;
	// 商品名字
	private String goodsName;
	// 单价
	private double account;
	// 备注
	private String comment;
	// 服务类型
	private int serverType;
	// 单位
	private String units;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	/**
	 * The unit price is a double; formatting it for display, for example to two decimals, is left
	 * to callers.
	 */
	public double getAccount() {
		return account;
	}

	public void setAccount(double account) {
		this.account = account;
	}

	/**
	 * comment, serverType and units have no getters here; only toString reads them.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setServerType(int serverType) {
		this.serverType = serverType;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	@Override
	public String toString() {
		return "GoodsBean [id=" + id + ", goodsName=" + goodsName + ", account=" + account
				+ ", comment=" + comment + ", serverType=" + serverType + ", units=" + units + "]";
	}

}
