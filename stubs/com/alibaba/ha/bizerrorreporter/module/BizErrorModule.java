// Stand-in for the high-availability business-error reporter class BizErrorModule: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ha.bizerrorreporter.module;

import java.util.HashMap;

public class BizErrorModule {
    public String businessType;
    public Object aggregationType;
    public Object exceptionCode;
    public String exceptionVersion;
    public Object exceptionArg1;
    public String exceptionArg2;
    public HashMap exceptionArgs;
    public Object exceptionDetail;
    public Object throwable;
    public String exceptionId;
    public Object thread;
    public String exceptionArg3;
}
