/*
 * Holds one wash time choice: whether a choice was made, whether it is immediate or booked, and
 * for a booking the day and hour range as strings.
 */
package com.belretra.lizard.activity.bean;

/**
 * 洗车时间选择的结果: 立即 ("QUITE") 或预约 ("APPOINT") 的日期和时间段
 */
public class TimeDialogBean {
	// 是否已选
	private boolean check_state;
	// PublicParam.WASHCAR_TIME_CHECK_*
	private String check_type;
	// 日期 "yyyy-MM-dd"
	private String time_day;
	// 时间段, 如 "09:00-10:00"
	private String time_hour;

	/**
	 * The boolean defaults to false, so a new bean counts as not chosen.
	 */
	public boolean isCheck_state() {
		return check_state;
	}

	public void setCheck_state(boolean check_state) {
		this.check_state = check_state;
	}

	public String getCheck_type() {
		return check_type;
	}

	public void setCheck_type(String check_type) {
		this.check_type = check_type;
	}

	public String getTime_day() {
		return time_day;
	}

	public void setTime_day(String time_day) {
		this.time_day = time_day;
	}

	public String getTime_hour() {
		return time_hour;
	}

	public void setTime_hour(String time_hour) {
		this.time_hour = time_hour;
	}

	@Override
	public String toString() {
		// Prints all four fields in declaration order; a null string field prints as null.
		return "TimeDialogBean [check_state=" + check_state + ", check_type=" + check_type
				+ ", time_day=" + time_day + ", time_hour=" + time_hour + "]";
	}

}
