/*
 * Carries activity start and end times, daily show count, cache expiry, jump URL and display text
 * as strings, each defaulting to empty rather than null.
 */
package com.alibaba.wireless.launch.home.widget.pojo;

public class NewBiePOJO {
    // 活动开始时间
    public String startTime = "";
    // 活动结束时间
    public String endTime = "";
    // 每天展示的次数
    public String countPerDay = "";
    // 缓存过期
    public String cacheExpired = "";
    // 可跳转的url
    public String targetUrl = "";
    // 显示的文字
    public String content = "";
}
