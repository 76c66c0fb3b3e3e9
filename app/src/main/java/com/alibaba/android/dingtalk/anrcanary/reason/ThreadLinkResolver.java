// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.reason.ThreadLinkResolver of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.anrcanary.reason;

public class ThreadLinkResolver {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public ThreadLinkResolver() {
    }

    public static com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo resolveLinked(com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo p0, android.util.SparseArray p1) {
        return null;
    }
}
