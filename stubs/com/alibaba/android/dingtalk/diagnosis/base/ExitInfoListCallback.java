// Stand-in for the class com.alibaba.android.dingtalk.diagnosis.base.ExitInfoListCallback of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.diagnosis.base;

public class ExitInfoListCallback {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ExitInfoListCallback() {
    }

    public void onFind(java.util.List<com.alibaba.android.dingtalk.diagnosis.base.ProcessExitInfo> p0) {
    }
}
