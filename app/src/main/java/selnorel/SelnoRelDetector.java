/*
 * Turns hang detection results into business error reports: one report for each newly seen
 * dead-loop thread, and at most one report for each new set of dead-locked threads.
 * onDetectSelnoRel maps the detection type to a name and hands the thread maps to commitSelnoRel.
 * That method first filters both maps against seenKeys, then builds SelnoRelBizError objects and
 * sends their BizErrorModule through BizErrorReporter. seenKeys is shared by both filters and this
 * class only adds to it, so a key that was already seen is not reported again by the same detector
 * instance.
 */
package selnorel;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.SelnoRelInfo;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.SelnoRelException;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree;
import com.alibaba.android.dingtalk.anrcanary.lost.SelnoRelDetectType;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.landanor.util.CanaryUtils;
import app.landanor.util.WindowUtils;

import priridor.DetectContext;

/**
 * Description : 卡死和死锁数据上报
 * 上报
 * <ul>
 * <li>Biz Error - SelnoRel, key(error code) = DeadLock : ${threadInfo.name}</li>
 * <li>Biz Error - SelnoRel, key(error code) = DeadLoop : ${threadInfo.name}</li>
 * </ul>
 */
public final class SelnoRelDetector implements ILostThreadDetectorListener {
    /**
     * 过滤一些卡死栈
     */
    public static final ArrayList<String> ignoredFrames;

    static {
        ignoredFrames = new ArrayList<>();
        ignoredFrames.add("java.util.concurrent.locks.LockSupport.park");
    }

    /**
     * 已经上报的线程key
     */
    public final HashSet<String> seenKeys = new HashSet<>();

    //提交死锁、死循环数据
    @Override
    public final void onDetectSelnoRel(DetectContext detectContext) {
        if (detectContext == null) {
            return;
        }

        SelnoRelDetectType detectType = detectContext.detectType;
        // A null detection type is reported as "none" in the second exception argument.
        String typeName = detectType == null ? "none" : detectType.name();
        commitSelnoRel(typeName, detectContext.lostThreads, detectContext.deadLockThreads,
                detectContext.deadLoopDegree);
    }

    /**
     * 上报死锁和死循环数据
     */
    private void commitSelnoRel(final @NonNull String detectType,
                                  final Map<Thread, SelnoRelInfo> deadLockInfos,
                                  final Map<Thread, SelnoRelInfo> deadLoopInfos,
                                  final DeadLoopDegree deadLoopDegree) {
        // 过滤重复的卡死信息
        final Map<String, SelnoRelInfo> newDeadLock = filterDeadLockThreadInfo(deadLockInfos);
        // The degree is passed along because only HIGH degree loops survive the filter.
        final Map<String, SelnoRelInfo> newDeadLoop = filterDuplicateThreadInfo(deadLoopInfos, deadLoopDegree);
        final Map<String, SelnoRelInfo> deadLockAndLoop = new HashMap<>(newDeadLock);
        deadLockAndLoop.putAll(newDeadLoop);
        // Nothing is logged or sent when both filtered maps are empty, e.g. when every thread was
        // already reported.
        if (!CanaryUtils.isMapEmpty(deadLockAndLoop)) {
            final boolean hasDeadLock = !CanaryUtils.isMapEmpty(newDeadLock);
            ACLog.e("commitSelnoRel, size=" + deadLockAndLoop.size()
                    + ", deadLockSize=" + deadLockInfos.size()
                    + ", deadLoopSize=" + deadLoopInfos.size()
                    + ", degree=" + deadLoopDegree
                    + ", hasDeadLock=" + hasDeadLock);

            // The same foreground flag and detection type are put on every report from this call.
            boolean inBackground = WindowUtils.hasNoVisibleWindow();
            String extraArg = detectType;

            // params is never filled, so each detail map below holds only the entries added to it.
            final HashMap<String, Object> params = new HashMap<>();
            for (Map.Entry<String, SelnoRelInfo> entry : newDeadLoop.entrySet()) {
                SelnoRelInfo threadInfo = entry.getValue();
                if (threadInfo == null) {
                    continue;
                }
                final String threadKey = entry.getKey();
                SelnoRelBizError bizError = new SelnoRelBizError();
                bizError.errorCode = ("DeadLoop : " + threadInfo.getName());
                // Each dead-loop report carries a single thread in its JSON detail, keyed by
                // buildThreadKey.
                HashMap<String, Object> detailParams = new HashMap<String, Object>(params);
                detailParams.put(threadKey, threadInfo);
                bizError.detail = (CanaryUtils.toJsonString(detailParams));
                bizError.inBackground = inBackground;
                bizError.extraArg = (extraArg);
                // The exception carries that thread's own stack, so the reporter's STACK
                // aggregation groups reports by it.
                SelnoRelException exception = new SelnoRelException(bizError.errorCode, threadInfo.getStackTraceElements());
                bizError.throwable = exception;

                final BizErrorModule model = bizError.toBizErrorModule();
                ACLog.e("commitDeadLoopBizError = " + threadKey + ", " + threadInfo.getName());

                BizErrorReporter.getInstance().send(CanaryUtils.appContext, model);
            }

            // Dead loops are already sent at this point, so they are reported even when there is
            // no new dead lock.
            if (newDeadLock.isEmpty()) {
                return;
            }
            // 找到最大的死锁数据上报
            String maxKey = null;
            SelnoRelInfo maxInfo = null;
            // Picks the entry whose SelnoRelInfo compares highest. The strict greater-than keeps
            // the first one seen on ties, and HashMap iteration order decides which entry that is.
            for (Map.Entry<String, SelnoRelInfo> entry : newDeadLock.entrySet()) {
                String key = entry.getKey();
                SelnoRelInfo threadInfo = entry.getValue();
                if (maxInfo == null || threadInfo.compareTo(maxInfo) > 0) {
                    maxKey = key;
                    maxInfo = threadInfo;
                }
            }

            if (maxInfo == null) {
                return;
            }
            SelnoRelBizError bizError = new SelnoRelBizError();
            bizError.errorCode = ("DeadLock : " + maxInfo.getName());
            HashMap<String, Object> detailParams = new HashMap<String, Object>(params);
            // Unlike the dead-loop reports, the dead-lock detail lists every thread of the set,
            // while the error code and stack come from the chosen thread.
            detailParams.putAll(newDeadLock);
            bizError.detail = (CanaryUtils.toJsonString(detailParams));
            bizError.inBackground = inBackground;
            bizError.extraArg = (extraArg);
            // Only the dead-lock report attaches the main thread's stack, as a JSON list of
            // strings, together with the name of its Thread.State.
            final Thread mainThread = Looper.getMainLooper().getThread();
            AnnotatedStackTraceElement[] mainThreadStackTrace = CanaryUtils.getStackTrace(mainThread);
            List<String> mainThreadStackTraceJson = CanaryUtils.getStackTraceStrings(mainThreadStackTrace);
            bizError.mainThreadStack = (CanaryUtils.toJsonString(mainThreadStackTraceJson));
            bizError.mainThreadState = (String.valueOf(mainThread.getState()));

            SelnoRelException exception = new SelnoRelException(bizError.errorCode, maxInfo.getStackTraceElements());
            bizError.throwable = exception;
            final BizErrorModule model = bizError.toBizErrorModule();
            ACLog.e("commitDeadLockBizError = " + maxKey);
            BizErrorReporter.getInstance().send(CanaryUtils.appContext, model);
        }
    }

    /**
     * 过滤已经上报的死锁，以所有死锁线程组合成的key去重
     */
    private Map<String, SelnoRelInfo> filterDeadLockThreadInfo(
            final Map<Thread, SelnoRelInfo> raw) {
        // A null or empty map yields an empty result without touching seenKeys.
        if (CanaryUtils.isMapEmpty(raw)) {
            return Collections.emptyMap();
        }
        final Map<String, SelnoRelInfo> result = new HashMap<>();
        final List<String> keys = new ArrayList<>();
        for (Map.Entry<Thread, SelnoRelInfo> entry : raw.entrySet()) {
            final Thread thread = entry.getKey();
            int stackTraceHash = CanaryUtils.getStackHash(entry.getValue().getStackTraceElements());
            // Each thread contributes a token such as "123true456", built from its hash code and
            // its stack hash.
            keys.add(String.valueOf(thread.hashCode()) + "true" + stackTraceHash);
        }
        // Sorting makes the set key independent of map order; String.valueOf on the list gives
        // e.g. "[123true456, 789true-12]". The whole set is therefore reported once, and a set
        // that differs in any thread or stack counts as new.
        Collections.sort(keys);
        final String key = String.valueOf(keys);
        if (seenKeys.contains(key)) {
            return Collections.emptyMap();
        }
        seenKeys.add(key);
        // Result keys come from buildThreadKey, so two threads with the same name and stack hash
        // collapse into one entry.
        for (Map.Entry<Thread, SelnoRelInfo> entry : raw.entrySet()) {
            final Thread thread = entry.getKey();
            final SelnoRelInfo threadInfo = entry.getValue();
            result.put(buildThreadKey(thread, CanaryUtils.getStackHash(threadInfo.getStackTraceElements())), threadInfo);
        }
        return result;
    }

    /**
     * 过滤已经上报的死循环，只处理高等级的死循环
     */
    private Map<String, SelnoRelInfo> filterDuplicateThreadInfo(
            final Map<Thread, SelnoRelInfo> raw, final DeadLoopDegree deadLoopDegree) {
        // Calling equals on HIGH also turns a null degree into an empty result.
        if (!DeadLoopDegree.HIGH.equals(deadLoopDegree)) {
            return Collections.emptyMap();
        }
        if (CanaryUtils.isMapEmpty(raw)) {
            return Collections.emptyMap();
        }
        final Map<String, SelnoRelInfo> result = new HashMap<>();
        for (Map.Entry<Thread, SelnoRelInfo> entry : raw.entrySet()) {
            final Thread thread = entry.getKey();
            final SelnoRelInfo threadInfo = entry.getValue();

            int stackTraceHash = 0;
            AnnotatedStackTraceElement[] stackTraceElementArray = threadInfo.getStackTraceElements();

            // 忽略一些卡死栈，栈深度不超过3的也忽略
            boolean isIgnore = false;
            // A stack of 3 or fewer frames, or one with any frame containing an ignored string,
            // skips the thread. A null or empty stack is not ignored and is still hashed.
            if (!CanaryUtils.isArrayEmpty(stackTraceElementArray)) {
                if (stackTraceElementArray.length > 3) {
                    for (AnnotatedStackTraceElement el : stackTraceElementArray) {
                        if (el != null && el.getStackTraceElement() != null) {
                            for (String ignoredFrame : ignoredFrames) {
                                // Matching uses the element's toString, so the ignored string may
                                // appear anywhere in the frame text.
                                if (el.toString().contains(ignoredFrame)) {
                                    isIgnore = true;
                                }
                            }
                            if (isIgnore) {
                                break;
                            }
                        }
                    }
                } else {
                    isIgnore = true;
                }
            }
            if (isIgnore) {
                continue;
            }

            stackTraceHash = CanaryUtils.getStackHash(stackTraceElementArray);
            // Dead-loop keys are per thread, so the same thread is reported again only when its
            // stack hash changes.
            final String key = String.valueOf(thread.hashCode()) + "false" + stackTraceHash;
            if (!seenKeys.contains(key)) {
                seenKeys.add(key);
                result.put(buildThreadKey(thread, stackTraceHash), threadInfo);
            }
        }
        return result;
    }

    @NonNull
    public final String buildThreadKey(final Thread thread, final int stackTraceHash) {
        // For example, a thread named "worker" with stack hash -77 gives "case:-77:worker".
        return "case:" + stackTraceHash + ":" + thread.getName();
    }
}
