/*
 * Holds one log record's level, module, trace id, tag and message. The constructor sets them once
 * and the getters read them back.
 */
package com.alibaba.wireless.dlog.model;

public class LogModel {
    private String module;
    private String logTrace;
    private String level;
    private String tag;
    private String msg;


    /**
     * The parameters come in a different order from the fields, with level first. Nothing is
     * checked, so any value may be null.
     */
    public LogModel(String level, String module, String logTrace, String tag, String msg) {
        this.level = level;
        this.module = module;
        this.logTrace = logTrace;
        this.tag = tag;
        this.msg = msg;
    }


    public String getModule() {
        return module;
    }

    public String getLogTrace() {
        return logTrace;
    }

    public String getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getMsg() {
        return msg;
    }
}
