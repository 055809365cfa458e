/*
 * Holds the WeChat Pay parameters returned by the server as strings so they can be copied into a
 * PayReq. The JSON key "package" is kept in mpackage because package is a reserved word in Java.
 * Each field stays null until its setter is called.
 */
package com.belretra.lizard.activity.bean;

/**
 * 服务器返回的微信支付参数 (payObject), 复制到 PayReq 里
 */
public class PayObjectBean {
	// 应用ID
	private String appid;
	// 商家数据包
	private String attach;
	// 设备号
	private String device_info;
	// 扩展字段 (JSON 的 "package")
	private String mpackage;
	// 随机字符串
	private String noncestr;
	// 商家号
	private String partnerid;
	// 预支付交易会话ID
	private String prepayid;
	// 签名值
	private String sign;
	// 时间戳
	private String timestamp;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	/**
	 * Attach and device info have setters only; no getter in this class reads them back, so a copy
	 * made through getters leaves them out.
	 */
	public void setAttach(String attach) {
		this.attach = attach;
	}

	public void setDevice_info(String device_info) {
		this.device_info = device_info;
	}

	public String getMpackage() {
		return mpackage;
	}

	public void setMpackage(String mpackage) {
		this.mpackage = mpackage;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

}
