package com.taobao.windmill.analyzer;

import java.io.Serializable;

/**
 * Stand-in for LogModel of the windmill analyzer (com.taobao.windmill.analyzer), which the tree
 * lacks: one log record, with the fields AnalyzerInstance and WMLAnalyzer fill in and
 * WMLTLogReceiver reads. toString is the text written to the log service.
 */
public class LogModel implements Serializable {
    public String traceId;
    public String requestId;
    public String wmlId;
    public Serializable info;
    public LogStatus status;
    public String tag;
    public String stage;
    public String label;
    public String appType;
    public String wmlVersion;
    public String templateId;
    public String templateVersion;
    public String subProcess;
    public String errorCode;
    public String errorMsg;

    @Override
    public String toString() {
        return "LogModel{traceId=" + traceId + ", requestId=" + requestId + ", wmlId=" + wmlId
                + ", wmlVersion=" + wmlVersion + ", appType=" + appType + ", templateId=" + templateId
                + ", templateVersion=" + templateVersion + ", subProcess=" + subProcess
                + ", stage=" + stage + ", tag=" + tag + ", label=" + label + ", status=" + status
                + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + ", info=" + info + "}";
    }
}
