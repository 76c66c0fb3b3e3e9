// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.monitor.ErrReportBean: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.monitor;

public class ErrReportBean {
    public Object aggregationType;
    public Object args;
    public Object errorAggregationCode;
    public Object errorDetail;
    public Object errorType;
    public Object version;
}
