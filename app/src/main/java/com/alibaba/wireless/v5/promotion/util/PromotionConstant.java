/*
 * Shared numeric and string constants for the promotion code: a day span, time units in
 * milliseconds, and string flag keys.
 */
package com.alibaba.wireless.v5.promotion.util;

public class PromotionConstant {
	public static final int DAY_DISTANCE = 30;

	/**
	 * 毫秒表示时间
	 */
	public static long DAY_TIME = 24 * 60 * 60 * 1000;
	public static long HOUR_TIME = 60 * 60 * 1000;
	public static long MINUTE_TIME = 60 * 1000;
	public static long SECOND_TIME = 1000;

	public static final String FLAG_TITLE = "title";
	public static final String FLAG_TIME_BEGIN = "_time_begin";
	public static final String FLAG_TIME_END = "_time_end";
	public static final String FLAG_NAVURL = "nav_url";
	public static final String FLAG_CONTENT = "content";
	public static final String FLAG_ID = "id";

}
