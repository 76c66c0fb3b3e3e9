// Stand-in for the outside class IWMLog (com.taobao.weaver.log, not served): the members that the app calls, with plain default answers.
package com.taobao.weaver.log;

public class IWMLog {
    public IWMLog() {
    }

    public static class WMLogLevel {
        public WMLogLevel() {
        }

        public static Object WMLogLevelDebug;

        public static Object WMLogLevelError;

        public static Object WMLogLevelInfo;

        public static Object WMLogLevelVerbose;

        public static Object WMLogLevelWarn;
    }
}
