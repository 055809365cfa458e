/*
 * Holds the same kind of day data as TimeBean under different field names: a day text, a weekday,
 * a list of TimeDetail slots and a day flag, plus a weathericro string. Unlike TimeBean it does
 * not implement Serializable.
 */
package com.belretra.lizard.activity.bean;

import java.util.List;

public class TimeDayBean {
	private String weathericro;
	private String week;//周几
	/**
	 * day, the date, is the last argument here, while TimeBean takes its date first. Keep that
	 * difference in mind when converting between the two.
	 */
	public TimeDayBean(String weathericro, String week, List<TimeDetail> daylist, boolean dayState, String day) {
		super();
		this.weathericro = weathericro;
		this.week = week;
		this.daylist = daylist;
		this.dayState = dayState;
		this.day = day;
	}
	public TimeDayBean() {
		super();
	}
	public String getWeathericro() {
		return weathericro;
	}
	public void setWeathericro(String weathericro) {
		this.weathericro = weathericro;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public List<TimeDetail> getDaylist() {
		return daylist;
	}
	public void setDaylist(List<TimeDetail> daylist) {
		this.daylist = daylist;
	}
	public boolean isDayState() {
		return dayState;
	}
	public void setDayState(boolean dayState) {
		this.dayState = dayState;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	@Override
	public String toString() {
		return "TimeDayBean [weathericro=" + weathericro + ", week=" + week + ", daylist=" + daylist + ", dayState="
				+ dayState + ", day=" + day + "]";
	}
	/**
	 * Declared after the methods. The list is kept by reference and is null until set.
	 */
	private List<TimeDetail> daylist;//时间段
	private boolean dayState;//当天状态 
	private String day;//日期
}
