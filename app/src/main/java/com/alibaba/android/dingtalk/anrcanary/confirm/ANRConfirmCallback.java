// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmCallback of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.anrcanary.confirm;

public class ANRConfirmCallback {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ANRConfirmCallback() {
    }

    public void onConfirmFinish(com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmResult p0, com.alibaba.android.dingtalk.landanor.data.ANRInfo p1) {
    }
}
