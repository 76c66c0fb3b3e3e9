// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.lost.IThreadFrameCompareCallback of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.landanor.base.lost;

public class IThreadFrameCompareCallback {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IThreadFrameCompareCallback() {
    }

    public void onFinish() {
    }

    public void onFoundSelnoRel(java.util.concurrent.ConcurrentHashMap p0) {
    }
}
