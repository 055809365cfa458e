/*
 * Carries one payment payload as three strings, each stored exactly as passed in, with getters,
 * setters and a toString for logging. It is Serializable and has no logic of its own, so no method
 * here checks, parses or signs any of the values.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

public class PayBean implements Serializable{
 public PayBean(String payString, String payObject, String timestamp) {
		super();
		this.payString = payString;
		this.payObject = payObject;
		this.timestamp = timestamp;
	}
public PayBean() {
	super();
}
private String payString;//签名
 private String payObject;//订单支付数据,json字符串
 private String timestamp;//时间戳
public String getPayString() {
	return payString;
}
public void setPayString(String payString) {
	this.payString = payString;
}
public String getPayObject() {
	return payObject;
}
public void setPayObject(String payObject) {
	this.payObject = payObject;
}
public String getTimestamp() {
	return timestamp;
}
public void setTimestamp(String timestamp) {
	this.timestamp = timestamp;
}
@Override
public String toString() {
	return "PayBean [payString=" + payString + ", payObject=" + payObject + ", timestamp=" + timestamp + "]";
}
}
