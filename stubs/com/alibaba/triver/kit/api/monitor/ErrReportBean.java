// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.monitor.ErrReportBean: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). One error report, filled by the monitor proxy and read by the sender.
package com.alibaba.triver.kit.api.monitor;

public class ErrReportBean {
    public String aggregationType;
    public java.util.Map<String, String> args;
    public String errorAggregationCode;
    public String errorDetail;
    public String errorId;
    public String errorType;
    public String version;
    public String arg1;
    public String arg2;
    public String arg3;
    public Throwable throwable;
    public Thread thread;
}
