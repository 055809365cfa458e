/*
 * Pairs one image address with its caption text; both fields are plain strings and null until set.
 */
package com.belretra.lizard.activity.bean;

/**
 * 服务报告里的一张图片和它的说明
 */
public class ServiceReportBean {
	// 图片地址
	private String image_url;
	// 说明
	private String m_content;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getM_content() {
		return m_content;
	}

	public void setM_content(String m_content) {
		this.m_content = m_content;
	}

}
