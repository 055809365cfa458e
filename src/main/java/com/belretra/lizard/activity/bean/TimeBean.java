/*
 * Represents one day: a date text, a weekday text, its list of TimeDetail slots and a flag for the
 * day, with accessors and a toString. It is Serializable.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;
import java.util.List;

public class TimeBean implements Serializable {
	private String time_date;//日期
	private String time_week;//周几
	private List<TimeDetail> time_detail;//时间段
	private boolean day_state;//当天状态
	public TimeBean(String time_date, String time_week, List<TimeDetail> time_detail, boolean day_state) {
		super();
		this.time_date = time_date;
		this.time_week = time_week;
		// The slot list is stored by reference, so changes made through the caller's list show
		// here too. toString prints each TimeDetail through List.toString.
		this.time_detail = time_detail;
		this.day_state = day_state;
	}
	/**
	 * Leaves the slot list null, not empty.
	 */
	public TimeBean() {
		super();
	
	}
	public String getTime_date() {
		return time_date;
	}
	public void setTime_date(String time_date) {
		this.time_date = time_date;
	}
	public String getTime_week() {
		return time_week;
	}
	public void setTime_week(String time_week) {
		this.time_week = time_week;
	}
	public List<TimeDetail> getTime_detail() {
		return time_detail;
	}
	public void setTime_detail(List<TimeDetail> time_detail) {
		this.time_detail = time_detail;
	}
	public boolean isDay_state() {
		return day_state;
	}
	public void setDay_state(boolean day_state) {
		this.day_state = day_state;
	}
	@Override
	public String toString() {
		return "TimeBean [time_date=" + time_date + ", time_week=" + time_week + ", time_detail=" + time_detail
				+ ", day_state=" + day_state + "]";
	}
	
}
