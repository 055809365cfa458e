/*
 * Holds two boolean flags, one for each payment channel named in its fields, with accessors and a
 * toString. It is Serializable and has no logic.
 */
package com.belretra.lizard.activity.bean;

import java.io.Serializable;

public class PayModleBean implements Serializable{
private boolean alibaba_state;
private boolean weixin_state;
public boolean isAlibaba_state() {
	return alibaba_state;
}
public void setAlibaba_state(boolean alibaba_state) {
	this.alibaba_state = alibaba_state;
}
public boolean isWeixin_state() {
	return weixin_state;
}
public void setWeixin_state(boolean weixin_state) {
	this.weixin_state = weixin_state;
}
public PayModleBean(boolean alibaba_state, boolean weixin_state) {
	super();
	this.alibaba_state = alibaba_state;
	this.weixin_state = weixin_state;
}
/**
 * Both flags start false here, because boolean fields default to false in Java.
 */
public PayModleBean() {
	super();
}
@Override
public String toString() {
	return "PayModleBean [alibaba_state=" + alibaba_state + ", weixin_state=" + weixin_state + "]";
}

}
