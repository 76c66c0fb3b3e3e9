// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.utils.ListenerMgr of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.landanor.base.utils;

public class ListenerMgr {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public static java.lang.Object b;

    public ListenerMgr() {
    }

    public static void setDebug(boolean p0) {
        S_VALUES.put("Debug", p0);
    }

    public static interface INotifyCallback {

        void onNotify(com.alibaba.android.dingtalk.landanor.base.monitor.FreezeTaskListener p0);

        void onNotify(java.lang.Object p0);
    }
}
