/*
 * Describes one order to pay for: an order id, a goods text, an amount, a type code and an
 * optional list of service items, with accessors and a toString. It is Serializable, but Java
 * serialization only succeeds if the list and every element in it are serializable too.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;
import java.util.List;

public class PayNumberCardData implements Serializable {
	public PayNumberCardData() {
		super();
	}
	public PayNumberCardData(String menuorder_id, String goods_detail, double money, int number,
			List<ServiceTypeBean> card) {
		super();
		this.menuorder_id = menuorder_id;
		this.goods_detail = goods_detail;
		this.money = money;
		this.number = number;
		// The list is stored by reference, so later changes to the caller's list show up here as
		// well.
		this.card = card;
	}
	public String getMenuorder_id() {
		return menuorder_id;
	}
	public void setMenuorder_id(String menuorder_id) {
		this.menuorder_id = menuorder_id;
	}
	public String getGoods_detail() {
		return goods_detail;
	}
	public void setGoods_detail(String goods_detail) {
		this.goods_detail = goods_detail;
	}
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public List<ServiceTypeBean> getCard() {
		return card;
	}
	public void setCard(List<ServiceTypeBean> card) {
		this.card = card;
	}
	@Override
	public String toString() {
		// The card list prints through List.toString, so each ServiceTypeBean's own toString
		// appears nested in the output.
		return "PayNumberCardData [menuorder_id=" + menuorder_id + ", goods_detail=" + goods_detail + ", money=" + money + ", number="
				+ number + ", card=" + card + "]";
	}
	private String menuorder_id;//	String	订单ID
	private String goods_detail;//商品信息
	private double money;//支付金额
	private int number;//	Number	所属类型	1.普通支付 2.服务卡充值
	private List<ServiceTypeBean> card;
}
