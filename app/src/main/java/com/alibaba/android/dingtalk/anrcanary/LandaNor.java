/*
 * Exposes a process-wide facade over LandaNorCore for ANR monitoring. A static init() hands the
 * application context and config to Initializer. A singleton created on first getInstance() then
 * forwards start, stop, dump, ANR confirmation, type queries and detector listener registration to
 * the core. init() must run before getInstance(), because the constructor throws when
 * LandaNorContext holds no application context. If Initializer reports failure, a static disable
 * flag makes the lifecycle, dump, confirm, query and detect methods return early, while the
 * listener, trace-info and running-task methods still forward.
 */
package com.alibaba.android.dingtalk.anrcanary;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.dingtalk.landanor.base.barrier.IBarrierLeakDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.LandaNorException;
import com.alibaba.android.dingtalk.anrcanary.base.viability.IViabilityListener;
import com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmCallback;
import com.alibaba.android.dingtalk.anrcanary.core.LandaNorCore;
import com.alibaba.android.dingtalk.anrcanary.core.Initializer;
import com.alibaba.android.dingtalk.landanor.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ANRTypeCallback;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.lost.SelnoRelDetectType;

import java.util.List;

/**
 * Main Entrance
 * To use LandaNor monitor, you should call start() after LandaNor.init()
 */
public class LandaNor {

    private final LandaNorCore mLandaNorCore;
    /**
     * Set by the first init() that receives a non-null context, before Initializer runs, so every
     * later init() returns early whatever the first outcome was.
     */
    private volatile static boolean sHasInit;
    /**
     * True when Initializer.init returned false; start, stop, release, dump, confirmANR,
     * queryANRType and both startSelnoRelDetect overloads check it first.
     */
    private volatile static boolean sNeedDisableLandaNor;

    public static LandaNor getInstance() {
        // InstanceHolder is loaded on the first call here, so the constructor and its context
        // check run at that moment rather than when LandaNor itself loads.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Throws unless LandaNorContext already holds an application context, so getInstance() must
     * not be called before init().
     */
    protected LandaNor() {
        if (LandaNorContext.getApplicationContext() == null) {
            throw new LandaNorException("Find null context, LandaNor.init() should be call first");
        }
        mLandaNorCore = new LandaNorCore();
    }



    /**
     * init
     *
     * @param applicationContext application context
     */
    public static void init(Context applicationContext) {
        init(applicationContext, LandaNorConfig.getDefaultConfig());
    }

    public static void init(Context applicationContext, LandaNorConfig landaNorConfig ) {
        // A null context throws only when the config is non-null and in debug mode; otherwise it
        // logs and returns without setting sHasInit, so a later call with a real context can still
        // initialize.
        if (applicationContext == null) {
            if (landaNorConfig != null && landaNorConfig.isDebug()) {
                throw new LandaNorException("init context is null");
            }
            ACLog.e("init context is null");
            return;
        }

        // A non-Application context is replaced with its application context, so Initializer
        // always receives the application-level context.
        if (!(applicationContext instanceof Application)) {
            applicationContext = applicationContext.getApplicationContext();
        }

        // A repeated call returns here, so any config passed to it is ignored.
        if (sHasInit)
            return;
        sHasInit = true;

        boolean success = Initializer.init(applicationContext, landaNorConfig);

        // if init fail, should close LandaNor
        sNeedDisableLandaNor = !success;

        ACLog.i("LandaNor init, success = " + success);
    }

    public static boolean hasInit() {
        return sHasInit;
    }

    /**
     * start monitor
     */
    public void start() {

        // Posted on every start() call and before the disable check, so the viability notice fires
        // 30 000 ms later even when the monitor is disabled, and twice if start() is called twice.
        ACUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Initializer.notifyInitViability();
            }
        }, 30 * 1000);

        if (sNeedDisableLandaNor) {
            return;
        }

        mLandaNorCore.start();

    }

    /**
     * stop monitor
     */
    public void stop() {

        if (sNeedDisableLandaNor) {
            return;
        }

        mLandaNorCore.stop();
    }

    public void release() {

        if (sNeedDisableLandaNor) {
            return;
        }

        mLandaNorCore.release();
    }

    /**
     * dump anr info by manual, to get the anr info
     */
    public ANRInfo dump() {
        if (sNeedDisableLandaNor) {
            // When disabled, the caller still gets a non-null ANRInfo, with ReasonInfo.DISABLE as
            // its reason so it can be told apart from a real dump.
            return ANRInfo.newBuilder()
                    .anrReasonInfo(ReasonInfo.DISABLE)
                    .build();
        }

        return mLandaNorCore.dump();
    }

    /**
     * confirm the ANR, get the ANR info by callback
     */
    public boolean confirmANR(ANRInfo anrInfo, ANRConfirmCallback anrConfirmCallback) {

        if (sNeedDisableLandaNor) {
            return false;
        }

        return mLandaNorCore.confirmANR(anrInfo, anrConfirmCallback);
    }

    public void queryANRType(ANRTypeCallback anrTypeCallback) {

        if (sNeedDisableLandaNor) {
            return;
        }

        // The checks run in order: disable flag, diagnosis enablement, then null callback. When
        // ACUtils.isDebug() is true, the last two throw instead of logging.
        if (!LandaNorContext.isEnableDiagnosisANR()) {
            if (ACUtils.isDebug()) throw new LandaNorException("queryANRType should enableDiagnosis ANR first");
            ACLog.e("queryANRType should enableDiagnosis ANR first");
            return;
        }

        if (anrTypeCallback == null) {
            if (ACUtils.isDebug()) throw new LandaNorException("queryANRType's callback is null");
            ACLog.e("queryANRType's callback is null");
            return;
        }
        mLandaNorCore.queryANRType(anrTypeCallback);

    }

    /**
     * Unlike the lifecycle methods, this and hasTraceANRInfo forward to the core even after a
     * failed init.
     */
    public List<ANRInfo> getTraceANRInfoList(Context applicationContext) {
        return mLandaNorCore.getTraceANRInfoList(applicationContext);
    }

    public boolean hasTraceANRInfo(Context applicationContext) {
        return mLandaNorCore.hasTraceANRInfo(applicationContext);
    }

    public boolean startSelnoRelDetect() {

        if (sNeedDisableLandaNor) {
            return false;
        }

        return mLandaNorCore.startSelnoRelDetect();

    }

    public void addSelnoRelDetectorListener(ILostThreadDetectorListener selnoRelDetectorListener) {
        mLandaNorCore.addSelnoRelDetectorListener(selnoRelDetectorListener);
    }

    public void removeSelnoRelDetectorListener(ILostThreadDetectorListener selnoRelDetectorListener) {
        mLandaNorCore.removeSelnoRelDetectorListener(selnoRelDetectorListener);
    }

    public void addBarrierLeakDetectorListener(IBarrierLeakDetectorListener barrierMsgMonitorListener) {
        mLandaNorCore.addBarrierLeakDetectorListener(barrierMsgMonitorListener);
    }

    public void removeBarrierLeakDetectorListener(IBarrierLeakDetectorListener barrierMsgMonitorListener) {
        mLandaNorCore.removeBarrierLeakDetectorListener(barrierMsgMonitorListener);
    }

    public void addViabilityListener(IViabilityListener viabilityListener) {
         mLandaNorCore.addViabilityListener(viabilityListener);
    }

    public void removeViabilityListener(IViabilityListener viabilityListener) {
        mLandaNorCore.removeViabilityListener(viabilityListener);
    }

    public RunningTaskInfo dumpRunningTaskInfo() {
        return mLandaNorCore.dumpRunningTaskInfo();
    }



    /**
     * Gated like the no-argument overload, but passes the detect type through to the core.
     */
    public boolean startSelnoRelDetect(SelnoRelDetectType type) {

        if (sNeedDisableLandaNor) {
            return false;
        }

        return mLandaNorCore.startSelnoRelDetect(type);

    }

    /**
     * Holder idiom: JVM class initialization creates exactly one instance, even under concurrent
     * first calls. If the constructor throws, the holder's initialization fails and later
     * getInstance() calls fail as well.
     */
    private static class InstanceHolder {
        private static final LandaNor INSTANCE = new LandaNor();
    }



}
