package com.belretra.lizard.activity.bean;

/**
 * drawableID is held as a String, not an int, so it must be converted before use wherever an int
 * id is needed.
 */
public class DayWheelBean {
	private String drawableID;
	private String dayname;

	public DayWheelBean() {
		super();
	}

	public DayWheelBean(String drawableID, String dayname) {
		super();
		this.drawableID = drawableID;
		this.dayname = dayname;
	}

	/**
	 * 获取drawableID
	 * 
	 * @return drawableID drawableID
	 */
	public String getDrawableID() {
		return drawableID;
	}

	/**
	 * 设置drawableID
	 * 
	 * @param drawableID
	 *            drawableID
	 */
	public void setDrawableID(String drawableID) {
		this.drawableID = drawableID;
	}

	/**
	 * 获取dayname
	 * 
	 * @return dayname dayname
	 */
	public String getDayname() {
		return dayname;
	}

	/**
	 * 设置dayname
	 * 
	 * @param dayname
	 *            dayname
	 */
	public void setDayname(String dayname) {
		this.dayname = dayname;
	}

}
