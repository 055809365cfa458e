/*
 * Pairs an int icon_iv with a String title_tv. The no-argument constructor leaves them at 0 and
 * null, and values are stored and returned unchanged.
 */
package com.belretra.lizard.activity.bean;

/**
 * 功能bean功能
 * 
 */
public class HomeFunctionbean {
	private int icon_iv;
	private String title_tv;

	public HomeFunctionbean(int icon_iv, String title_tv) {
		super();
		this.icon_iv = icon_iv;
		this.title_tv = title_tv;
	}

	public HomeFunctionbean() {
		super();
	}

	public int getIcon_iv() {
		return icon_iv;
	}

	public void setIcon_iv(int icon_iv) {
		this.icon_iv = icon_iv;
	}

	public String getTitle_tv() {
		return title_tv;
	}

	public void setTitle_tv(String title_tv) {
		this.title_tv = title_tv;
	}

}
