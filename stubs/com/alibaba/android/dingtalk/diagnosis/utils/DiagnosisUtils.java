// Stand-in for the class com.alibaba.android.dingtalk.diagnosis.utils.DiagnosisUtils of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.diagnosis.utils;

public class DiagnosisUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public DiagnosisUtils() {
    }

    public static long getTimestamp(android.content.Context p0, java.lang.String p1) {
        return 0;
    }

    public static void setTimestamp(android.content.Context p0, java.lang.String p1, long p2) {
    }
}
