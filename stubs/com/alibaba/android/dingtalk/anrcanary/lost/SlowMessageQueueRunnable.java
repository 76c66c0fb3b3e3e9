// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.lost.SlowMessageQueueRunnable of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis):
// runs the slow-message-queue check and hands its findings to the callback; no queue inspector is here, so it finds none.
package com.alibaba.android.dingtalk.anrcanary.lost;

public class SlowMessageQueueRunnable implements Runnable {
    private final SlowMessageQueueDetector.ICallback callback;

    public SlowMessageQueueRunnable(SlowMessageQueueDetector.ICallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onFinish(java.util.Collections.emptyList());
        }
    }
}
