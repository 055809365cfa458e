/*
 * Describes one card record with nine fields: comment, end date, goods id, card id, name, type,
 * remaining amount, user id and a selection flag. Every field is a plain value with a getter and
 * setter and no validation, and toString prints all nine.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping a field changes that id, and previously serialized instances then fail to
 * deserialize.
 */
public class NumberCardBean implements Serializable {
	private String card_comment; // 备注
	/**
	 * The end date is held as raw text. Nothing here parses it or compares it as a date.
	 */
	private String card_endDate;// 结束有有效时间
	private int card_goodsId;// 商品ID
	private int card_id;// 卡的id
	private String card_name;// 卡的名字
	private int card_serverType;// 卡的类型
	/**
	 * This amount is an int, while the neighbouring price beans use double. A fractional amount
	 * must be converted before it is stored here.
	 */
	private int card_total;// 剩余有效金额
	private int userId;// 用户ID
	/**
	 * After the no-arg constructor this is false. The full constructor takes it as its last
	 * argument.
	 */
	private boolean ischeck;//是否被选中

	/**
	 * Parameters follow field order. card_goodsId and card_id are adjacent ints, as are
	 * card_serverType, card_total and userId, so swapping them compiles without error.
	 */
	public NumberCardBean(String card_comment, String card_endDate,
			int card_goodsId, int card_id, String card_name,
			int card_serverType, int card_total, int userId, boolean ischeck) {
		super();
		this.card_comment = card_comment;
		this.card_endDate = card_endDate;
		this.card_goodsId = card_goodsId;
		this.card_id = card_id;
		this.card_name = card_name;
		this.card_serverType = card_serverType;
		this.card_total = card_total;
		this.userId = userId;
		this.ischeck = ischeck;
	}

	/**
	 * Leaves the strings null, the ints 0 and ischeck false. Callers then fill in the fields
	 * through the setters.
	 */
	public NumberCardBean() {
		super();
	}

	public String getCard_comment() {
		return card_comment;
	}

	public void setCard_comment(String card_comment) {
		this.card_comment = card_comment;
	}

	public String getCard_endDate() {
		return card_endDate;
	}

	public void setCard_endDate(String card_endDate) {
		this.card_endDate = card_endDate;
	}

	public int getCard_goodsId() {
		return card_goodsId;
	}

	public void setCard_goodsId(int card_goodsId) {
		this.card_goodsId = card_goodsId;
	}

	public int getCard_id() {
		return card_id;
	}

	public void setCard_id(int card_id) {
		this.card_id = card_id;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public int getCard_serverType() {
		return card_serverType;
	}

	public void setCard_serverType(int card_serverType) {
		this.card_serverType = card_serverType;
	}

	public int getCard_total() {
		return card_total;
	}

	public void setCard_total(int card_total) {
		this.card_total = card_total;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	@Override
	public String toString() {
		return "NumberCardBean [card_comment=" + card_comment
				+ ", card_endDate=" + card_endDate + ", card_goodsId="
				+ card_goodsId + ", card_id=" + card_id + ", card_name="
				+ card_name + ", card_serverType=" + card_serverType
				+ ", card_total=" + card_total + ", userId=" + userId
				+ ", ischeck=" + ischeck + "]";
	}

}
