// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.lost.AnimatorFinishRunnable of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.base.lost;

public class AnimatorFinishRunnable {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public AnimatorFinishRunnable() {
    }

    public AnimatorFinishRunnable(java.lang.Object p0) {
        values.put("arg0", p0);
    }

    public void run() {
    }
}
