// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.dag.DagCircleChecker of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.anrcanary.dag;

public class DagCircleChecker {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DagCircleChecker() {
    }

    public java.util.List<com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo> check(java.util.List p0) {
        return null;
    }
}
