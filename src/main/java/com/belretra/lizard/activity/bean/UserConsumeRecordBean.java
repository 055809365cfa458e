/*
 * Holds one account detail row: its id, description, time text, the amount paid and the account
 * balance. The amounts are doubles and the time is a string as received.
 */
package com.belretra.lizard.activity.bean;

/**
 * 余额明细的一条记录
 */
public class UserConsumeRecordBean {
	// 余额
	private double accountBalance;
	// 明细 id
	private int accountDetailId;
	// 内容
	private String content;
	// 金额
	private double payAmount;
	// 时间
	private String time;
	// 用户 id
	private int userId;

	public double getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(double accountBalance) {
		this.accountBalance = accountBalance;
	}

	public int getAccountDetailId() {
		return accountDetailId;
	}

	public void setAccountDetailId(int accountDetailId) {
		this.accountDetailId = accountDetailId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public double getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(double payAmount) {
		this.payAmount = payAmount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * The user id has a setter only; nothing in this class reads it back.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

}
