// Stand-in for the class com.alibaba.android.dingtalk.landanor.data.RepeatPendingInfo of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.landanor.data;

public class RepeatPendingInfo {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public int count;
    public java.lang.String signature;

    public RepeatPendingInfo() {
    }

    public RepeatPendingInfo(java.lang.String p0) {
        values.put("arg0", p0);
    }

    public void increment() {
    }
}
