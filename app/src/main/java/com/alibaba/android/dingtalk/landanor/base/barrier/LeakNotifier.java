/*
 * Carries one hasFixed result to each listener in BarrierLeakVerifier's ListenerMgr, casting every
 * notified object to IBarrierLeakDetectorListener.
 */
package com.alibaba.android.dingtalk.landanor.base.barrier;

import com.alibaba.android.dingtalk.landanor.base.utils.ListenerMgr;

/**
 * @Classname LeakNotifier
 */
public final class LeakNotifier implements ListenerMgr.INotifyCallback {

    public final boolean hasFixed;

    public LeakNotifier(boolean hasFixed) {
        this.hasFixed = hasFixed;
    }

    /**
     * A registered object of any other type makes the cast throw ClassCastException.
     */
    @Override
    public void onNotify(Object input) {
        ((IBarrierLeakDetectorListener) input).onDetectBarrierLeak(hasFixed);
    }
}
