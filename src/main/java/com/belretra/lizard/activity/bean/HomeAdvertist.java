/*
 * One home-page advertisement as received from the server, with every field kept as a string.
 */
package com.belretra.lizard.activity.bean;

/**
 * 首页广告. 服务器没有的值用 " " 表示
 */
public class HomeAdvertist {
	// 广告名字
	private String adName;
	// 点击后打开的链接
	private String httpURL;
	// 图片地址
	private String pictureName;
	// 备注
	private String bak;
	// 城市 id
	private String cityId;
	// 内容
	private String content;
	// 创建时间
	private String createDate;
	// 标志
	private String flag;
	// 广告 id
	private String id;
	// 省 id
	private String provinceId;

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	/**
	 * The link opened when the ad is tapped; as the class note says, it may be " " rather than
	 * null when absent, so callers must test for both.
	 */
	public String getHttpURL() {
		return httpURL;
	}

	public void setHttpURL(String httpURL) {
		this.httpURL = httpURL;
	}

	/**
	 * Location of the ad picture, which may also be " " when missing.
	 */
	public String getPictureName() {
		return pictureName;
	}

	public void setPictureName(String pictureName) {
		this.pictureName = pictureName;
	}

	/**
	 * The remaining fields have setters only and are not read in this class.
	 */
	public void setBak(String bak) {
		this.bak = bak;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

}
