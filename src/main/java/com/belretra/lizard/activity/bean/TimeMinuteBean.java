package com.belretra.lizard.activity.bean;

/**
 * 一小时里的一个分钟段 (TimeHourBean 的列表元素, 没有成员被用到)
 */
public class TimeMinuteBean {

}
