// Stand-in for the outside class WMLog (com.taobao.weaver.log, not served): the members that the app calls, with plain default answers.
package com.taobao.weaver.log;

public class WMLog {
    public WMLog() {
    }

    /** A log record of the business, at the level given; build, parentID and the extras fill it, writeLog ends it. */
    public static WMLog getInstance(String bizId, IWMLog.WMLogLevel level) {
        return new WMLog();
    }

    public WMLog buildEvent(String behavior, String backward) {
        return this;
    }

    public WMLog buildPoint(String behavior, String backward) {
        return this;
    }

    public WMLog parentID(String parentId) {
        return this;
    }

    public void errorCode(int a0) {
        android.util.Log.d("WMLog", "errorCode " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public void errorMessage(String a0) {
        android.util.Log.d("WMLog", "errorMessage " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public void extra(String a0, Object a1) {
        android.util.Log.d("WMLog", "extra " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public void extra(String a0, String a1) {
        android.util.Log.d("WMLog", "extra " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public void writeLog() {
    }
}
