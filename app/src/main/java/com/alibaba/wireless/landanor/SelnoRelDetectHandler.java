/*
 * Turns each result from the LandaNor thread detector into reports for the business error
 * reporter. An entry is split into its dead-loop map and its dead-lock map, and each map is
 * reported separately. Dead loops are sent only at HIGH degree, with one report per thread, while
 * a dead lock is sent as one report for the whole map. Both kinds share the LOST_THREAD business
 * type, stack aggregation and the detect type name. Each carries a SelnoRelException built from
 * the chosen thread's stack, so reports group by that stack.
 */
package com.alibaba.wireless.landanor;

import android.os.Looper;

import com.alibaba.android.dingtalk.anrcanary.base.lost.SelnoRelInfo;
import com.alibaba.android.dingtalk.landanor.base.utils.ACAppUtil;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.SelnoRelException;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree;
import com.alibaba.android.dingtalk.anrcanary.lost.SelnoRelDetectType;
import com.alibaba.android.dingtalk.anrcanary.lost.SelnoRelEntry;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.wireless.landanor.monitor.AliACLogger;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

class SelnoRelDetectHandler implements ILostThreadDetectorListener {

    @Override
    public void onDetectSelnoRel(SelnoRelEntry entry) {
        if (entry == null) {
            return;
        }
        SelnoRelDetectType detectType = entry.getType();
        // A missing type is sent as "none", so the detectType argument is never null.
        String detectTypeName = detectType == null ? "none" : detectType.name();
        onSelnoRelDetected(detectTypeName, entry.getDeadLockMap(), entry.getMaybeDeadLoopMap(), entry.getDeadLoopDegree());
    }

    private void onSelnoRelDetected(
            String detectType,
            Map<Thread, SelnoRelInfo> deadLockMapInfo,
            Map<Thread, SelnoRelInfo> deadLoopMapInfo,
            DeadLoopDegree deadLoopDegree
    ) {
        // Dead loops are sent before dead locks, and both paths run for the same entry
        // independently.
        commitDeadLoop(detectType, deadLoopMapInfo, deadLoopDegree);

        commitDeadLock(detectType, deadLockMapInfo, deadLoopDegree);
    }

    private void commitDeadLoop(
            String detectType,
            Map<Thread, SelnoRelInfo> deadLoopMapInfo,
            DeadLoopDegree deadLoopDegree
    ) {
        // A null degree or any degree other than HIGH sends no dead-loop reports.
        if (!DeadLoopDegree.HIGH.equals(deadLoopDegree)) {
            return;
        }
        if (ACUtils.isEmpty(deadLoopMapInfo)) {
            return;
        }

        for (Map.Entry<Thread, SelnoRelInfo> entry : deadLoopMapInfo.entrySet()) {
            SelnoRelInfo value = entry.getValue();
            if (value == null) {
                continue;
            }
            Thread thread = entry.getKey();
            // The code is built from each thread's info name, so each looping thread becomes its
            // own report; entries with null info are skipped.
            String name = "DeadLoop : " + value.getName();
            Map<String, Object> map = new HashMap<String, Object>();
            // The detail holds only this thread, keyed by the thread's toString text.
            map.put(thread.toString(), value);
            sendDeadLoop(detectType, name, ACUtils.toJsonString(map), new SelnoRelException(name, value.getStackTraceElements()));
        }
    }

    private void commitDeadLock(
            String detectType,
            Map<Thread, SelnoRelInfo> deadLockMapInfo,
            DeadLoopDegree deadLoopDegree
    ) {
        if (ACUtils.isEmpty(deadLockMapInfo)) {
            return;
        }

        SelnoRelInfo deadLockInfo = null;
        for (Map.Entry<Thread, SelnoRelInfo> entry : deadLockMapInfo.entrySet()) {
            SelnoRelInfo value = entry.getValue();
            // Keeps the entry that compares greatest under SelnoRelInfo's own ordering; with
            // entries A < C < B, B supplies the report's name and stack.
            if (deadLockInfo == null || value.compareTo(deadLockInfo) > 0) {
                deadLockInfo = value;
            }
        }

        if (deadLockInfo == null) {
            return;
        }

        String deadLockName = "DEAD_LOCK : " + deadLockInfo.getName();
        // The detail serializes a copy of the whole map, so every thread in the lock appears in
        // the one report.
        String deadLockDetail = ACUtils.toJsonString(new HashMap<Thread, SelnoRelInfo>(deadLockMapInfo));
        // The main thread's annotated stack and its Thread.State are captured at report time and
        // sent as extra arguments.
        Thread mainThread = Looper.getMainLooper().getThread();
        sendDeadLock(detectType, deadLockName, deadLockDetail,
                ACUtils.toJsonString(ACUtils.getAnnotatedStackTraceList(ACUtils.getAnnotatedThreadStack(mainThread))),
                String.valueOf(mainThread.getState()), new SelnoRelException(deadLockName, deadLockInfo.getStackTraceElements()));
    }

    /**
     * Builds and sends one dead-loop report; isBackground records whether the app was in the
     * background when the report was built.
     */
    private void sendDeadLoop(String detectType, String exceptionCode, String exceptionDetail, SelnoRelException exception) {
        BizErrorModule bizErrorModule = new BizErrorModule();
        bizErrorModule.businessType = "LOST_THREAD";
        bizErrorModule.aggregationType = AggregationType.STACK;
        bizErrorModule.exceptionCode = exceptionCode;
        bizErrorModule.exceptionVersion = "20231101";
        HashMap<String, Object> exceptionArgs = new HashMap<String, Object>();
        exceptionArgs.put("detectType", detectType);
        exceptionArgs.put("isBackground", ACAppUtil.isAppBackgroundCompat());
        bizErrorModule.exceptionArgs = exceptionArgs;
        bizErrorModule.exceptionDetail = exceptionDetail;
        bizErrorModule.throwable = exception;
        AliACLogger.info("sendDeadLoop", bizErrorModule.exceptionDetail);
        BizErrorReporter.getInstance().send(AppUtil.getApplication(), bizErrorModule);
    }

    /**
     * Same fields as sendDeadLoop, plus the main thread's state and stack as arguments.
     */
    private void sendDeadLock(String detectType, String exceptionCode, String exceptionDetail, String mainThreadStack, String mainThreadState, SelnoRelException exception) {
        BizErrorModule bizErrorModule = new BizErrorModule();
        bizErrorModule.businessType = "LOST_THREAD";
        bizErrorModule.aggregationType = AggregationType.STACK;
        bizErrorModule.exceptionCode = exceptionCode;
        bizErrorModule.exceptionVersion = "20231101";
        HashMap<String, Object> exceptionArgs = new HashMap<String, Object>();
        exceptionArgs.put("mainThreadState", mainThreadState);
        exceptionArgs.put("mainThreadStack", mainThreadStack);
        exceptionArgs.put("detectType", detectType);
        exceptionArgs.put("isBackground", ACAppUtil.isAppBackgroundCompat());
        bizErrorModule.exceptionArgs = exceptionArgs;
        bizErrorModule.exceptionDetail = exceptionDetail;
        bizErrorModule.throwable = exception;
        AliACLogger.info("sendDeadLock", bizErrorModule.exceptionDetail);
        BizErrorReporter.getInstance().send(AppUtil.getApplication(), bizErrorModule);
    }
}
