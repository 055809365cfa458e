/*
 * Holds one discount card's details. Amounts and condition are Double; ids, server type and status
 * are Integer; dates, name and comment are String; and there is an ischeck flag. Apart from
 * ischeck every field is a boxed or reference type, so any of them can be null, and the
 * no-argument constructor leaves them all null with ischeck false. Values are stored and returned
 * unchanged, with no date parsing, range check or status check here.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

/**
 * 折扣卡详情
 * 
 */
public class DiscountCardBean implements Serializable {

	/**
	 * Boxed Double: assigning the getter's result to a primitive double throws
	 * NullPointerException when this field was never set.
	 */
	private Double card_account;
	/**
	 * Date text is kept as given. Nothing here compares card_startdate with card_enddate, so an
	 * end before the start is stored without complaint.
	 */
	private String card_startdate;//开始日期
	private String card_enddate;//结束日期
	private String card_name;
	private String card_comment;
	private Double card_condition;
	private Integer card_firstGoodsOrder;
	/**
	 * Being an Integer, card_id should be compared with equals rather than ==, since == compares
	 * object identity for values outside the Integer cache.
	 */
	private Integer card_id;
	private Integer card_serverType;
	private Integer card_status;
	private Integer card_userId;
	private boolean ischeck;
	

	/**
	 * Parameters are assigned in field order. The five Integer arguments, or the two Double ones,
	 * can be passed in the wrong order and still compile.
	 */
	public DiscountCardBean(Double card_account, String card_startdate,
			String card_enddate, String card_name, String card_comment,
			Double card_condition, Integer card_firstGoodsOrder,
			Integer card_id, Integer card_serverType, Integer card_status,
			Integer card_userId, boolean ischeck) {
		super();
		this.card_account = card_account;
		this.card_startdate = card_startdate;
		this.card_enddate = card_enddate;
		this.card_name = card_name;
		this.card_comment = card_comment;
		this.card_condition = card_condition;
		this.card_firstGoodsOrder = card_firstGoodsOrder;
		this.card_id = card_id;
		this.card_serverType = card_serverType;
		this.card_status = card_status;
		this.card_userId = card_userId;
		this.ischeck = ischeck;
	}

	public DiscountCardBean() {
		super();
	}

	public Double getCard_account() {
		return card_account;
	}

	public void setCard_account(Double card_account) {
		this.card_account = card_account;
	}

	public String getCard_startdate() {
		return card_startdate;
	}

	public void setCard_startdate(String card_startdate) {
		this.card_startdate = card_startdate;
	}

	public String getCard_enddate() {
		return card_enddate;
	}

	public void setCard_enddate(String card_enddate) {
		this.card_enddate = card_enddate;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getCard_comment() {
		return card_comment;
	}

	public void setCard_comment(String card_comment) {
		this.card_comment = card_comment;
	}

	public Double getCard_condition() {
		return card_condition;
	}

	public void setCard_condition(Double card_condition) {
		this.card_condition = card_condition;
	}

	public Integer getCard_firstGoodsOrder() {
		return card_firstGoodsOrder;
	}

	public void setCard_firstGoodsOrder(Integer card_firstGoodsOrder) {
		this.card_firstGoodsOrder = card_firstGoodsOrder;
	}

	public Integer getCard_id() {
		return card_id;
	}

	public void setCard_id(Integer card_id) {
		this.card_id = card_id;
	}

	public Integer getCard_serverType() {
		return card_serverType;
	}

	public void setCard_serverType(Integer card_serverType) {
		this.card_serverType = card_serverType;
	}

	public Integer getCard_status() {
		return card_status;
	}

	public void setCard_status(Integer card_status) {
		this.card_status = card_status;
	}

	public Integer getCard_userId() {
		return card_userId;
	}

	public void setCard_userId(Integer card_userId) {
		this.card_userId = card_userId;
	}

	/**
	 * ischeck is a primitive boolean, so it reads false on a fresh bean rather than null.
	 */
	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	@Override
	public String toString() {
		return "DiscountCardBean [card_account=" + card_account
				+ ", card_startdate=" + card_startdate + ", card_enddate="
				+ card_enddate + ", card_name=" + card_name + ", card_comment="
				+ card_comment + ", card_condition=" + card_condition
				+ ", card_firstGoodsOrder=" + card_firstGoodsOrder
				+ ", card_id=" + card_id + ", card_serverType="
				+ card_serverType + ", card_status=" + card_status
				+ ", card_userId=" + card_userId + ", ischeck=" + ischeck + "]";
	}

}
