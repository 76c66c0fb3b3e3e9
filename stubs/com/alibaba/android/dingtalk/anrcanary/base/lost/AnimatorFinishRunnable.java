// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.lost.AnimatorFinishRunnable of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis):
// runs the background-animator check and hands its result to the callback.
package com.alibaba.android.dingtalk.anrcanary.base.lost;

public class AnimatorFinishRunnable implements Runnable {
    private final BackgroundAnimatorDetector.ICallback callback;

    public AnimatorFinishRunnable(BackgroundAnimatorDetector.ICallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        BackgroundAnimatorDetector.check(callback);
    }
}
