// Stand-in for the outside class IWMLog (com.taobao.weaver.log, not served): the members that the app calls, with plain default answers.
package com.taobao.weaver.log;

public class IWMLog {
    public IWMLog() {
    }

    public enum WMLogLevel {
        WMLogLevelDebug, WMLogLevelVerbose, WMLogLevelInfo, WMLogLevelWarn, WMLogLevelError
    }
}
