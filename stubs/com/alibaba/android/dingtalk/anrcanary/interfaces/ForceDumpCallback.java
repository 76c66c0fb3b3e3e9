// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.interfaces.ForceDumpCallback of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

public class ForceDumpCallback {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ForceDumpCallback() {
    }

    public void onFindDumpAnr(java.lang.String p0) {
    }
}
