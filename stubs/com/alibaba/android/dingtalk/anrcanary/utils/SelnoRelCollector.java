// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.utils.SelnoRelCollector of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.utils;

public class SelnoRelCollector {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public SelnoRelCollector() {
    }

    public static java.util.Map collectThreads() {
        return null;
    }
}
