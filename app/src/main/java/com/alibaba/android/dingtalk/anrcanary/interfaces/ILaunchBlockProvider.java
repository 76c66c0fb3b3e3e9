// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.interfaces.ILaunchBlockProvider of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

public class ILaunchBlockProvider implements java.util.Comparator<com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo> {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ILaunchBlockProvider() {
    }

    public boolean isBlockSubThread(com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo p0) {
        return false;
    }

    public boolean isLaunchBlocked(com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo p0) {
        return false;
    }

    /**
     * Ranks blocked sub-threads, first the key thread. Without a ranking of its own a provider
     * keeps the threads in their order (the sort is stable).
     */
    @Override
    public int compare(com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo p0, com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo p1) {
        return 0;
    }
}
