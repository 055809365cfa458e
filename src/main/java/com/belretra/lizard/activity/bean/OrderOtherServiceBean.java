/*
 * Carries one goods order between screens. Its price fields keep the total, the discount, the
 * balance-paid part, the part still to pay and the combined figure as separate doubles. The other
 * fields describe the cards bought, the dates and the status.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

/**
 * 其他服务 (次卡等商品) 订单. 作为 Intent extra "ORDERBEAN" 传递, 所以要 Serializable
 */
public class OrderOtherServiceBean implements Serializable {
	// 卡数量
	private int cardCount;
	// 卡名字
	private String cardNames;
	// 商品明细, "卡名:张数" 用逗号分隔
	private String chnGoodsDetail;
	// 创建时间 "yyyy-MM-dd HH:mm:ss"
	private String createDate;
	// 优惠金额
	private double freePrice;
	// 订单号
	private String orderCode;
	// 总金额
	private double originalPrice;
	// 还需支付的金额
	private double otherPrice;
	// 支付时间
	private String payDate;
	// 合计金额
	private double payPrice;
	// 余额支付的金额
	private double price;
	// 备注
	private String comment;
	// 内容
	private String content;
	// 创建时间字符串
	private String createDateStr;
	// 设备类型
	private int deviceType;
	// 商品明细
	private String goodsDetail;
	// 订单 id
	private int id;
	// 订单状态
	private int orderStatus;
	// 支付方式
	private double payType;
	// 用户 id
	private int uid;

	/**
	 * cardCount and cardNames describe the cards bought in this order.
	 */
	public int getCardCount() {
		return cardCount;
	}

	public void setCardCount(int cardCount) {
		this.cardCount = cardCount;
	}

	public String getCardNames() {
		return cardNames;
	}

	public void setCardNames(String cardNames) {
		this.cardNames = cardNames;
	}

	/**
	 * Holds "name:count" pairs joined by commas; for example "wash card:2,wax card:1" splits on
	 * "," and then on ":" into two entries.
	 */
	public String getChnGoodsDetail() {
		return chnGoodsDetail;
	}

	public void setChnGoodsDetail(String chnGoodsDetail) {
		this.chnGoodsDetail = chnGoodsDetail;
	}

	/**
	 * A "yyyy-MM-dd HH:mm:ss" string, so parsing it needs a formatter with exactly that pattern.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public double getFreePrice() {
		return freePrice;
	}

	public void setFreePrice(double freePrice) {
		this.freePrice = freePrice;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	/**
	 * The amount the user still has to pay; nothing here keeps it consistent with the other
	 * amounts.
	 */
	public double getOtherPrice() {
		return otherPrice;
	}

	public void setOtherPrice(double otherPrice) {
		this.otherPrice = otherPrice;
	}

	/**
	 * No format is noted for payDate, unlike createDate.
	 */
	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public double getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(double payPrice) {
		this.payPrice = payPrice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * The fields from comment down to uid have setters only and no getters in this class.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setGoodsDetail(String goodsDetail) {
		this.goodsDetail = goodsDetail;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setPayType(double payType) {
		this.payType = payType;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

}
