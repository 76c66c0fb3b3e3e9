/*
 * Records the outcome of each barrier-leak check as an ACLog debug line, for example
 * "detectBarrierLeak: true .", and does nothing else with the result.
 */
package com.alibaba.wireless.landanor.monitor;

import com.alibaba.android.dingtalk.landanor.base.barrier.IBarrierLeakDetectorListener;
import com.alibaba.android.dingtalk.landanor.base.log.ACLog;

public final class BarrierLeakDetectorListener implements IBarrierLeakDetectorListener {

    @Override
    public void onDetectBarrierLeak(boolean detected) {
        ACLog.d(String.format("detectBarrierLeak: %s .", detected));
    }
}
