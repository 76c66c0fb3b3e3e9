/*
 * Plain mutable record of one white-screen event, filled field by field by
 * WVU4EmptyScreenTrackerImpl; its string fields stay null until an info map supplies them.
 */
package com.alibaba.wireless.zenlarex.monitor.whitepage;

public class WVU4EmptyScreenInfo {
    public String type;
    /**
     * 白屏持续时间
     */
    public int u4WhiteTime = 0;
    public String url;
    /**
     * 接口错误码（http_status_code）
     */
    public String httpStatusCode;
    public String u4T0Time;
    public String u4NetworkType;
    public String u4HardwareAc;
    public String u4Connected;
}
