/*
 * Receives the barrier leak results that BarrierLeakVerifier forwards through LeakNotifier.
 */
package com.alibaba.android.dingtalk.landanor.base.barrier;

/**
 * @Classname IBarrierLeakDetectorListener
 */
public interface IBarrierLeakDetectorListener {
    void onDetectBarrierLeak(boolean hasFixed);
}
