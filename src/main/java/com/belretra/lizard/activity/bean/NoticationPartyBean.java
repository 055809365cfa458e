/*
 * Carries one notification entry as four strings, set together by the only constructor and
 * readable or replaceable afterwards. Because it is Serializable, the whole object can be passed
 * or stored in one piece.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

/**
 * 活动信息
 */
public class NoticationPartyBean implements Serializable{
	/**
	 * The version id is fixed, so older serialized copies stay readable after fields are added, as
	 * long as this value stays 1L.
	 */
	private static final long serialVersionUID = 1L;
	private String href;// 跳转到h5的话是链接地址
	private String imagePath;// 图片的本地地址
	/**
	 * Both flags are kept as text. Nothing here parses or validates them as booleans.
	 */
	private String isClick;// 是否可点击
	private String isRemaind;// 是否是提醒
	/**
	 * Takes the four values in field order. There is no no-arg constructor, so every instance
	 * starts with all four supplied.
	 */
	public NoticationPartyBean(String href, String imagePath, String isClick,
			String isRemaind) {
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
		return "NoticationPartyBean [href=" + href + ", imagePath="
				+ imagePath + ", isClick=" + isClick + ", isRemaind="
				+ isRemaind + "]";
	}

}
