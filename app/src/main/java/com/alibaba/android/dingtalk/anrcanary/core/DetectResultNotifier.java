/*
 * Carries one detection result to every registered listener. ListenerMgr calls onNotify once per
 * listener, and each call builds a fresh DetectContext from the owner's detect type plus the
 * stored degree and the two thread maps.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerMgr;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree;
import priridor.DetectContext;

import java.util.Map;

public final class DetectResultNotifier implements ListenerMgr.INotifyCallback {

    public final SelnoRelDetector owner;

    public final DeadLoopDegree degree;
    public final Map deadLockMap;
    public final Map mayDeadLoopMap;

    /**
     * The owner's detectType is read when each listener is notified, not when this notifier was
     * built, so it can already be null if onFinish ran in between.
     */
    @Override
    public void onNotify(Object notify) {
        ((ILostThreadDetectorListener)notify).onDetectSelnoRel(new DetectContext(owner.detectType, this.degree, this.deadLockMap, this.mayDeadLoopMap));
    }

    public DetectResultNotifier(SelnoRelDetector owner, DeadLoopDegree deadLoopDegree, Map selnoRelMap, Map selnoRelMap2) {
        this.owner = owner;
        this.degree = deadLoopDegree;
        this.deadLockMap = selnoRelMap;
        this.mayDeadLoopMap = selnoRelMap2;
    }

}
