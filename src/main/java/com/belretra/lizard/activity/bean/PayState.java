/*
 * Holds three boolean flags, two matching PayModleBean's payment channels plus a third balance
 * flag, with accessors, two constructors and a toString. Unlike PayModleBean it is not
 * Serializable.
 */
package com.belretra.lizard.activity.bean;

public class PayState{
private boolean alibaba_state;
private boolean weixin_state;
@Override
public String toString() {
	return "PayState [alibaba_state=" + alibaba_state + ", weixin_state=" + weixin_state + ", banlance_state="
			+ banlance_state + "]";
}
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
public boolean isBanlance_state() {
	return banlance_state;
}
public void setBanlance_state(boolean banlance_state) {
	this.banlance_state = banlance_state;
}
public PayState(boolean alibaba_state, boolean weixin_state, boolean banlance_state) {
	super();
	this.alibaba_state = alibaba_state;
	this.weixin_state = weixin_state;
	this.banlance_state = banlance_state;
}
public PayState() {
	super();

}
/**
 * Declared after the methods, which Java allows for fields. It still defaults to false and is
 * printed by toString.
 */
private boolean banlance_state;
}
