/*
 * One time slot: a slot text and a boolean flag, with accessors and a toString. It is
 * Serializable.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

public class TimeDetail implements Serializable{
  
	private String time_hour;//时间段
	public TimeDetail() {
		super();
	}
	public TimeDetail(String time_hour, boolean time_state) {
		super();
		this.time_hour = time_hour;
		this.time_state = time_state;
	}
	public String getTime_hour() {
		return time_hour;
	}
	public void setTime_hour(String time_hour) {
		this.time_hour = time_hour;
	}
	public boolean isTime_state() {
		return time_state;
	}
	public void setTime_state(boolean time_state) {
		this.time_state = time_state;
	}
	@Override
	public String toString() {
		return "TimeDetail [time_hour=" + time_hour + ", time_state=" + time_state + "]";
	}
	/**
	 * Starts false under the no-argument constructor, so such a slot reads as unavailable until
	 * setTime_state(true) is called.
	 */
	private boolean time_state; // 是否可预约
}
