// Stand-in for the AppMonitor statistics SDK class LogField: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.mtl.log.model;

public class LogField {
    public static final Object APPVERSION = null;
    public static final Object OS = null;
    public static final Object UTDID = null;
}
