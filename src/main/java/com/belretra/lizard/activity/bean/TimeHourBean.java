/*
 * Groups a title string, a list of TimeMinuteBean entries and a boolean state behind plain getters
 * and setters, with no checks and no copying of the list.
 */
package com.belretra.lizard.activity.bean;

import java.util.List;

public class TimeHourBean {

	private String HourTitle;
	
	private List<TimeMinuteBean>  hourList;
	
	private boolean hourState;

	public String getHourTitle() {
		return HourTitle;
	}

	/**
	 * The field is HourTitle and the parameter is hourTitle, so this unqualified assignment
	 * reaches the field only because their case differs.
	 */
	public void setHourTitle(String hourTitle) {
		HourTitle = hourTitle;
	}

	public List<TimeMinuteBean> getHourList() {
		return hourList;
	}

	public void setHourList(List<TimeMinuteBean> hourList) {
		this.hourList = hourList;
	}

	public boolean isHourState() {
		return hourState;
	}

	public void setHourState(boolean hourState) {
		this.hourState = hourState;
	}

	public TimeHourBean() {
		super();
	}

	public TimeHourBean(String hourTitle, List<TimeMinuteBean> hourList,
			boolean hourState) {
		super();
		HourTitle = hourTitle;
		this.hourList = hourList;
		this.hourState = hourState;
	}

	@Override
	public String toString() {
		return "TimeHourBean [HourTitle=" + HourTitle + ", hourList="
				+ hourList + ", hourState=" + hourState + "]";
	}
	
}
