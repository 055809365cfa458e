/*
 * Holds a push item's link, image path and two more text values, isClick and isRemaind, each
 * stored as a String exactly as given. It has no logic and is not Serializable.
 */
package com.belretra.lizard.activity.bean;

public class PushEventBean {
	private String href;
	private String imagePath;
	private String isClick;
	private String isRemaind;
	/**
	 * This is the only constructor, so there is no no-argument form. Every instance must be built
	 * with all four values, though any of them may be null.
	 */
	public PushEventBean(String href, String imagePath, String isClick, String isRemaind) {
		super();
		this.href = href;
		this.imagePath = imagePath;
		this.isClick = isClick;
		this.isRemaind = isRemaind;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getIsClick() {
		return isClick;
	}
	public void setIsClick(String isClick) {
		this.isClick = isClick;
	}
	public String getIsRemaind() {
		return isRemaind;
	}
	public void setIsRemaind(String isRemaind) {
		this.isRemaind = isRemaind;
	}
	@Override
	public String toString() {
		return "PushEventBean [href=" + href + ", imagePath=" + imagePath + ", isClick=" + isClick + ", isRemaind="
				+ isRemaind + "]";
	}
	
}
