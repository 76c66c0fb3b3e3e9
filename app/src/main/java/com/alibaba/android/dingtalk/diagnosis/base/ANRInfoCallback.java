// Stand-in for the class com.alibaba.android.dingtalk.diagnosis.base.ANRInfoCallback of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.diagnosis.base;

public class ANRInfoCallback {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ANRInfoCallback() {
    }

    public void onFind(com.alibaba.android.dingtalk.diagnosis.base.ANRInfo p0) {
    }
}
