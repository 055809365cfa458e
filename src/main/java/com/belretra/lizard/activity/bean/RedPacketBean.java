/*
 * Describes one red packet entry: its text, dates, ids, two amounts, a usage status, an owner, a
 * validity period and a local selection flag, with accessors and a toString. Apart from the two
 * amounts and the flag, every field is a String stored as given. Dates, status and validity are
 * therefore never parsed or checked here. The class is Serializable, so a whole instance can go
 * through Java serialization.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

public class RedPacketBean implements Serializable{

	/**
	 * Takes all twelve fields in their declaration order. The no-argument constructor below
	 * instead leaves the Strings null, the amounts 0.0 and the flag false.
	 */
	public RedPacketBean(String redpacket_content, String redpacket_enddate, String redpacket_id,
			double redpacket_money, double redpacket_randomMoney, String redpacket_redpacketid, String redpacket_type,
			String redpacket_startdate, String redpacket_status, String redpacket_uid, String redpacket_valid,
			boolean isCheck_state) {
		super();
		this.redpacket_content = redpacket_content;
		this.redpacket_enddate = redpacket_enddate;
		this.redpacket_id = redpacket_id;
		this.redpacket_money = redpacket_money;
		this.redpacket_randomMoney = redpacket_randomMoney;
		this.redpacket_redpacketid = redpacket_redpacketid;
		this.redpacket_type = redpacket_type;
		this.redpacket_startdate = redpacket_startdate;
		this.redpacket_status = redpacket_status;
		this.redpacket_uid = redpacket_uid;
		this.redpacket_valid = redpacket_valid;
		this.isCheck_state = isCheck_state;
	}

	public RedPacketBean() {
		super();
	}

	public String getRedpacket_content() {
		return redpacket_content;
	}

	public void setRedpacket_content(String redpacket_content) {
		this.redpacket_content = redpacket_content;
	}

	public String getRedpacket_enddate() {
		return redpacket_enddate;
	}

	public void setRedpacket_enddate(String redpacket_enddate) {
		this.redpacket_enddate = redpacket_enddate;
	}

	public String getRedpacket_id() {
		return redpacket_id;
	}

	public void setRedpacket_id(String redpacket_id) {
		this.redpacket_id = redpacket_id;
	}

	public double getRedpacket_money() {
		return redpacket_money;
	}

	public void setRedpacket_money(double redpacket_money) {
		this.redpacket_money = redpacket_money;
	}

	public double getRedpacket_randomMoney() {
		return redpacket_randomMoney;
	}

	public void setRedpacket_randomMoney(double redpacket_randomMoney) {
		this.redpacket_randomMoney = redpacket_randomMoney;
	}

	public String getRedpacket_redpacketid() {
		return redpacket_redpacketid;
	}

	public void setRedpacket_redpacketid(String redpacket_redpacketid) {
		this.redpacket_redpacketid = redpacket_redpacketid;
	}

	public String getRedpacket_type() {
		return redpacket_type;
	}

	public void setRedpacket_type(String redpacket_type) {
		this.redpacket_type = redpacket_type;
	}

	public String getRedpacket_startdate() {
		return redpacket_startdate;
	}

	public void setRedpacket_startdate(String redpacket_startdate) {
		this.redpacket_startdate = redpacket_startdate;
	}

	public String getRedpacket_status() {
		return redpacket_status;
	}

	public void setRedpacket_status(String redpacket_status) {
		this.redpacket_status = redpacket_status;
	}

	public String getRedpacket_uid() {
		return redpacket_uid;
	}

	public void setRedpacket_uid(String redpacket_uid) {
		this.redpacket_uid = redpacket_uid;
	}

	public String getRedpacket_valid() {
		return redpacket_valid;
	}

	public void setRedpacket_valid(String redpacket_valid) {
		this.redpacket_valid = redpacket_valid;
	}

	/**
	 * The field is itself named isCheck_state, so the accessor pair is isCheck_state and
	 * setCheck_state. JavaBeans introspection therefore sees a property called check_state, not
	 * isCheck_state.
	 */
	public boolean isCheck_state() {
		return isCheck_state;
	}

	public void setCheck_state(boolean isCheck_state) {
		this.isCheck_state = isCheck_state;
	}

	@Override
	public String toString() {
		// Every one of the twelve fields appears, and null Strings print as null.
		return "RedPacketBean [redpacket_content=" + redpacket_content + ", redpacket_enddate=" + redpacket_enddate
				+ ", redpacket_id=" + redpacket_id + ", redpacket_money=" + redpacket_money + ", redpacket_randomMoney="
				+ redpacket_randomMoney + ", redpacket_redpacketid=" + redpacket_redpacketid + ", redpacket_type="
				+ redpacket_type + ", redpacket_startdate=" + redpacket_startdate + ", redpacket_status="
				+ redpacket_status + ", redpacket_uid=" + redpacket_uid + ", redpacket_valid=" + redpacket_valid
				+ ", isCheck_state=" + isCheck_state + "]";
	}

	private String redpacket_content;// 红包名称
	private String redpacket_enddate;// 到期时间
	private String redpacket_id;// 编号
	private double redpacket_money;// 红包金额
	/**
	 * Kept separate from redpacket_money. No method here chooses between the two amounts or
	 * relates them.
	 */
	private double redpacket_randomMoney;// 随机红包最大金额
	private String redpacket_redpacketid;// 红包类型
	private String redpacket_type;// 对应内容
	private String redpacket_startdate;// 生效日期
	/**
	 * Stored as text. Nothing here limits it to the listed codes.
	 */
	private String redpacket_status;// 是否使用 0:未使用 1：已使用
	private String redpacket_uid;// 用户信息
	/**
	 * Held as a String even though it counts days, so any date arithmetic must parse it first.
	 */
	private String redpacket_valid;// 红包有效期(日)
	/**
	 * The only field with no text counterpart. It starts false and changes only through
	 * setCheck_state or the full constructor.
	 */
	private boolean isCheck_state;// 选择状态

}
