// Stand-in for the class com.alibaba.android.dingtalk.landanor.reason.StackTraceAnalyzer of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.landanor.reason;

public class StackTraceAnalyzer {
    public float maxDeep;
    public java.util.Map<java.lang.String, java.lang.Integer> similarDeepCache;
    public int stackCount;
    public java.util.List stackTraces;
    public float totalDuration;

    public StackTraceAnalyzer() {
    }

    public StackTraceAnalyzer(java.util.List p0) {

    }
}
