// Stand-in for the class com.alibaba.android.dingtalk.landanor.utils.SelnoRelCollector of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.landanor.utils;

public class SelnoRelCollector {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public SelnoRelCollector() {
    }

    public static java.util.Map<java.lang.Thread, com.alibaba.android.dingtalk.landanor.base.lost.SelnoRelInfo> collect() {
        return null;
    }
}
