// Stand-in for the class com.alibaba.android.dingtalk.diagnosis.base.ANRProcessExitInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.diagnosis.base;

public class ANRProcessExitInfo {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ANRProcessExitInfo() {
    }

    public java.lang.String getProcessName() {
        Object v = values.get("ProcessName");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getTrace() {
        Object v = values.get("Trace");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }
}
