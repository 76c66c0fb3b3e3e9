// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.lost.SlowMessageQueueDetector of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.lost;

public class SlowMessageQueueDetector {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public SlowMessageQueueDetector() {
    }

    public static boolean needDetect(java.lang.Object p0) {
        return false;
    }

    public static interface ICallback {

        void onFinish(java.util.List p0);
    }
}
