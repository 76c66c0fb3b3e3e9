/*
 * Holds one report's trace id, category, message, point time and extra string map, all set by the
 * constructor and read through getters. logCoverDuration is the only field with a setter and stays
 * 0 until it is set. getRemoteImages returns the same extra map object the constructor received.
 */
package com.alibaba.wireless.opentracing.report;

import java.util.HashMap;

public class ReportBean {

    private String traceId;
    private String categoryId;
    private String msg;
    private long pointTime;
    private long logCoverDuration;

    private HashMap<String, String> extra;

    public ReportBean(String traceId, String categoryId, String msg, long pointTime, HashMap<String, String> extra) {
        this.traceId = traceId;
        this.categoryId = categoryId;
        this.msg = msg;
        this.pointTime = pointTime;
        this.extra = extra;
    }

    public long getLogCoverDuration() {
        return logCoverDuration;
    }

    public void setLogCoverDuration(long logCoverDuration) {
        this.logCoverDuration = logCoverDuration;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getMsg() {
        return msg;
    }

    public HashMap<String, String> getRemoteImages() {
        return extra;
    }

    public long getPointTime() {
        return pointTime;
    }


}
