/*
 * One leave-message entry in an order's details, with its text, type and display time.
 */
package com.belretra.lizard.activity.bean;

/**
 * 订单详情里的一条留言
 */
public class OrderLeaveMsgBean {
	// 留言 id
	private int id;
	// 订单 id
	private int orderId;
	// 留言内容
	private String content;
	// 留言类型, "0" 时间在右边并显示名字
	private String messageType;
	// 格式化后的时间, 没有时为 " "
	private String createTime;

	/**
	 * id and orderId have setters only in this class.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	/**
	 * Can be a single space rather than null when there is no time, so check for both before
	 * display.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
