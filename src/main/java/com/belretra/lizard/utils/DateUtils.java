package com.belretra.lizard.utils;

/**
 * 日期工具
 */
public class DateUtils {

	/**
	 * 若干天之前的时刻, 毫秒; 与推送消息的 storageTime (System.currentTimeMillis()) 同一格式
	 */
	public static long getTimeBeforeSomeDay(int days) {
		// 24L keeps the product long; in int math it would overflow from 25 days.
		return System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
	}
}
