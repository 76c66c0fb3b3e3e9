// Stand-in for the high-availability business-error reporter class BizErrorModule: one business error to report: its type, code, detail, arguments and the exception.
package com.alibaba.ha.bizerrorreporter.module;

import java.util.Map;

public class BizErrorModule {
    public String businessType;
    public AggregationType aggregationType;
    public String exceptionCode;
    public String exceptionVersion;
    public String exceptionArg1;
    public String exceptionArg2;
    public Map exceptionArgs;
    public String exceptionDetail;
    public Throwable throwable;
    public String exceptionId;
    public Thread thread;
    public String exceptionArg3;

    @Override
    public String toString() {
        return businessType + " " + exceptionCode + " " + exceptionId + " " + exceptionDetail + " args=" + exceptionArg1 + "," + exceptionArg2 + "," + exceptionArg3 + " " + exceptionArgs;
    }
}
