/*
 * Holds a pop-up layer's settings as public strings, each defaulting to empty rather than null.
 */
package com.alibaba.wireless.v5.home.widget.pojo;

public class NewBiePOJO {
	
	/** 弹出层有效开始时间 */
	public String startTime = "";
	
	/** 弹出层有效结束时间 */
	public String endTime = "";
	
	/** 弹出层每天展现的个数 */
	public String countPerDay = "";
	
	/** 弹出层数据缓存过期时间 */
	public String cacheExpired = "";
	
	/** 弹出层入口地址 */
	public String targetUrl = "";
	
	/** 弹出层内容 */
	public String content = "";
}
