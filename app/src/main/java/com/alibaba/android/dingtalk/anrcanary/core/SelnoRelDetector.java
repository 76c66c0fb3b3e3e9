/*
 * Receives threads that a BaseSelnoRelDetector task found stuck, counts them into per-signature
 * summaries, and notifies ILostThreadDetectorListener instances. startDetect swaps the current
 * task and type under the object lock and posts the task's runnable to the sub-thread handler;
 * onFinish clears both. Each result is split into dead-lock and possible dead-loop maps and given
 * a DeadLoopDegree. If a possible dead loop looks like a background animator or a slow message
 * queue, listeners hear only after that extra check calls back, which may be on another thread.
 * Summaries are guarded by the summaryMap monitor and returned sorted by count.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.os.Build;
import android.os.Handler;

import app.landanor.LandaNorGlobals;
import app.landanor.util.CanaryUtils;
import app.landanor.util.WindowUtils;
import app.landanor.ThreadHandlers;
import priridor.BaseSelnoRelDetector;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.AnimatorFinishRunnable;
import com.alibaba.android.dingtalk.anrcanary.base.lost.BackgroundAnimatorDetector;
import com.alibaba.android.dingtalk.anrcanary.base.lost.SelnoRelInfo;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerMgr;
import com.alibaba.android.dingtalk.anrcanary.data.SelnoRelSummaryInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree;
import com.alibaba.android.dingtalk.anrcanary.lost.ISelnoRelDetectCallback;
import com.alibaba.android.dingtalk.anrcanary.lost.SelnoRelDetectType;
import com.alibaba.android.dingtalk.anrcanary.lost.SlowMessageQueueDetector;
import com.alibaba.android.dingtalk.anrcanary.lost.SlowMessageQueueRunnable;
import com.alibaba.android.dingtalk.anrcanary.utils.SelnoRelCollector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SelnoRelDetector implements ISelnoRelDetectCallback {

    public final ListenerMgr<ILostThreadDetectorListener> listenerMgr = new ListenerMgr<>();
    /**
     * Keyed by the string form of a hash over stack, thread name and dead-lock flag; read and
     * written only while synchronized on the map itself.
     */
    public final HashMap<String, SelnoRelSummaryInfo> summaryMap = new HashMap<>();

    public BaseSelnoRelDetector detectTask;
    public final ConcurrentHashMap<Thread, SelnoRelInfo> selnoRelCache = new ConcurrentHashMap<>();

    /**
     * Written under the object lock but read without it. Readers copy it to a local before the
     * null check, so a concurrent onFinish cannot null it between the test and the use.
     */
    public SelnoRelDetectType detectType = null;
    public final long startTime = LandaNorGlobals.getSelnoRelDetectInterval();

    @Override
    public void onFinish() {
        synchronized (this) {
            detectTask = null;
            detectType = null;
        }
    }

    /**
     * Returns at once with no listeners, so the background-animator and slow-queue checks start
     * only when someone will receive the result.
     */
    public void notifyDetectResult(BaseSelnoRelDetector detector, Map<Thread, SelnoRelInfo> selnoRelMap) {
        if (listenerMgr.isEmpty()) {
            // none listeners, will do nothing.
            return;
        }

        // Each entry lands in exactly one of the two maps, chosen by isDeadLock.
        final ConcurrentHashMap<Thread, SelnoRelInfo> deadLockMap = new ConcurrentHashMap<>();
        final ConcurrentHashMap<Thread, SelnoRelInfo> mayDeadLoopMap = new ConcurrentHashMap<>();
        for (Map.Entry<Thread, SelnoRelInfo> selnoRelInfo : selnoRelMap.entrySet()) {
            Thread thread = selnoRelInfo.getKey();
            SelnoRelInfo info = selnoRelInfo.getValue();
            if (info.isDeadLock()) {
                deadLockMap.put(thread, info);
            } else {
                mayDeadLoopMap.put(thread, info);
            }
        }

        // A fast detect type gives LOW. Otherwise a positive foreground rate gives MIDDLE and a
        // rate of zero or below gives HIGH. With no detector the rate defaults to Float.MAX_VALUE,
        // which gives MIDDLE.
        final DeadLoopDegree deadLoopDegree;
        SelnoRelDetectType type = detectType;
        if (type != null && type.isFastDetect()) {
            deadLoopDegree = DeadLoopDegree.LOW; // fast detect, deadloop will low
        } else {
            float foregroundRate = detector != null ? detector.getForegroundRate() : Float.MAX_VALUE;
            deadLoopDegree = (foregroundRate > 0 ? DeadLoopDegree.MIDDLE : DeadLoopDegree.HIGH);
        }

        ACLog.e("notifyDetectResult, deadLockSize = " + deadLockMap.size() + ", mayDeadLoopMap = " + mayDeadLoopMap.size() + ", deadLoopDegree = " + deadLoopDegree);

        // The background-animator check takes precedence: the slow-message-queue check is
        // considered only when no possible dead loop matches it.
        boolean backgroundAnimatorNeedDetect = false;
        if (!CanaryUtils.isMapEmpty(mayDeadLoopMap)) {
            for (SelnoRelInfo info : mayDeadLoopMap.values()) {
                if (BackgroundAnimatorDetector.isBackgroundAnimator(info)) {
                    backgroundAnimatorNeedDetect = true;
                    break;
                }
            }
        }

        if (backgroundAnimatorNeedDetect) {//start BackgroundAnimatorDetector async
            // Attaches the animator list only to entries that match the background-animator test,
            // then notifies listeners once with both maps.
            BackgroundAnimatorDetector.ICallback callback = notifyAnimatorList -> {
                if (!CanaryUtils.isCollectionEmpty(notifyAnimatorList)) {
                    for (SelnoRelInfo info : mayDeadLoopMap.values()) {
                        if (BackgroundAnimatorDetector.isBackgroundAnimator(info)) {
                            info.addAttach("backgroundAnimatorList", notifyAnimatorList);
                        }
                    }
                }

                DetectResultNotifier notifier = new DetectResultNotifier(this, deadLoopDegree, deadLockMap, mayDeadLoopMap);
                listenerMgr.notifyListeners(notifier);
            };

            // Below API N, or while any window is visible, the animator check is skipped and the
            // callback runs at once with an empty list, so nothing is attached.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                callback.onFinish(Collections.emptyList());
            } else {
                if (WindowUtils.hasNoVisibleWindow()) {
                    AnimatorFinishRunnable async = new AnimatorFinishRunnable(callback);
                    // AnimatorFinishRunnable is run on the main thread: directly if already there,
                    // otherwise posted to mainHandler.
                    if (CanaryUtils.isMainThread()) {
                        async.run();
                    } else {
                        CanaryUtils.mainHandler.post(async);
                    }
                } else {
                    callback.onFinish(Collections.emptyList());
                }
            }
        } else {
            boolean slowMessageQueueNeedDetect = false;
            if (!CanaryUtils.isMapEmpty(mayDeadLoopMap)) {
                for (SelnoRelInfo selnoRelInfo : mayDeadLoopMap.values()) {
                    if (SlowMessageQueueDetector.needDetect(selnoRelInfo)) {
                        slowMessageQueueNeedDetect = true;
                        break;
                    }
                }
            }
            if (slowMessageQueueNeedDetect) {
                SlowMessageQueueDetector.ICallback callback = infoList -> {
                    if (!CanaryUtils.isCollectionEmpty(infoList)) {
                        for (SelnoRelInfo info : mayDeadLoopMap.values()) {
                            if (SlowMessageQueueDetector.needDetect(info)) {
                                info.addAttach("slowMessageQueueList", infoList);
                            }
                        }
                    }

                    DetectResultNotifier notifier = new DetectResultNotifier(this, deadLoopDegree, deadLockMap, mayDeadLoopMap);
                    listenerMgr.notifyListeners(notifier);
                };

                if (WindowUtils.hasNoVisibleWindow()) {

                    SlowMessageQueueRunnable async = new SlowMessageQueueRunnable(callback);
                    // Unlike the animator case, this runnable is kept off the main thread: it is
                    // posted to the sub-thread handler when called from main and run inline
                    // otherwise.
                    if (CanaryUtils.isMainThread()) {
                        LandaNorGlobals.getSubThreadHandler().post(async);
                    } else {
                        async.run();
                    }
                } else {
                    callback.onFinish(Collections.emptyList());
                }
            } else {
                DetectResultNotifier notifier = new DetectResultNotifier(this, deadLoopDegree, deadLockMap, mayDeadLoopMap);
                listenerMgr.notifyListeners(notifier);
            }
        }
    }

    /**
     * Sorted ascending by count, since the comparator subtracts o2's count from o1's. A new list
     * is built, so callers can use it outside the lock; an empty map yields Collections.emptyList.
     */
    public List<SelnoRelSummaryInfo> getSortedSummaries() {
        synchronized (summaryMap) {
            if (CanaryUtils.isMapEmpty(summaryMap)) {
                return Collections.emptyList();
            }
            ArrayList<SelnoRelSummaryInfo> sortedList = new ArrayList<>(summaryMap.values());
            Collections.sort(sortedList, new SummaryCountComparator());
            return sortedList;
        }
    }

    /**
     * Uses whichever detectTask is stored now; after onFinish that is null, and notifyDetectResult
     * then falls back to the default foreground rate.
     */
    @Override
    public void onFoundSelnoRel(Map<Thread, SelnoRelInfo> selnoRelMap) {
        accumulateSummary(selnoRelMap.values());
        notifyDetectResult(detectTask, selnoRelMap);
    }

    /**
     * The previous task is reset before being replaced, all under the same lock that onFinish
     * takes.
     */
    public final void startDetect(SelnoRelDetectType type, BaseSelnoRelDetector dt) {
        synchronized (this) {
            if (this.detectTask != null) {
                this.detectTask.reset();
            }
            this.detectTask = dt;
            this.detectType = type;
        }

        // With no sub-thread handler the new task and type are stored but never scheduled.
        Handler handler = ThreadHandlers.Holder.INSTANCE.getSubThreadHandler();
        if (handler == null) {
            return;
        }

        // Removing by the shared token drops a not-yet-run runnable from an earlier startDetect,
        // so only the newest task's runnable stays queued.
        handler.removeCallbacksAndMessages("SelnoRelDetectToken");
        final Runnable runnable = dt.getRunnable();
        final long delay = 0;
        final long uptimeMillis = android.os.SystemClock.uptimeMillis() + delay;
        if (runnable != null) {
            handler.postAtTime(runnable, "SelnoRelDetectToken", uptimeMillis);
        }
    }

    @Override
    public void detectDeadLockOnly(final BaseSelnoRelDetector detector) {
        Map<Thread, SelnoRelInfo> selnoRelMap = SelnoRelCollector.collectThreads();
        if (!CanaryUtils.isMapEmpty(selnoRelMap)) {
            accumulateSummary(selnoRelMap.values());
            notifyDetectResult(detector, selnoRelMap);
        }
    }

    /**
     * oneShot is true when the type allows at most one out-of-bound hit (getOutBoundMax <= 1);
     * lastTime starts at the uptime of construction.
     */
    public final static class DetectState2 {
        public boolean oneShot;
        public long lastTime = android.os.SystemClock.uptimeMillis();
        public int count = 0;

        public DetectState2(SelnoRelDetectType detectType) {
            oneShot = detectType.getOutBoundMax() <= 1;
        }
    }

    /**
     * Dead locks are always counted. Other threads are counted only under a non-fast detect type
     * and only with a CPU rate above zero.
     */
    public void accumulateSummary(Collection<SelnoRelInfo> list) {
        for (SelnoRelInfo info : list) {
            SelnoRelDetectType type = detectType;
            boolean accumulate = info.isDeadLock() || (type != null && !type.isFastDetect() && info.getThreadCPURate() > 0.0f);
            if (accumulate) {
                String name = info.getName();
                AnnotatedStackTraceElement[] stackTraceElements = info.getStackTraceElements();
                boolean deadLock = info.isDeadLock();

                // key相同的两个事件很可能是同一个问题
                // 相同名称的线程并且调用堆栈也相同，可以认为是同一个场景触发的同一个问题
                int hash = CanaryUtils.getStackHash(stackTraceElements);
                // The key is (stackHash*31 + nameHash)*31 + flag. For example, stackHash 2 and
                // nameHash 5 give 67, then 2078 for a dead lock (flag 1) or 2077 otherwise.
                // Integer overflow simply wraps.
                hash = 31 * hash + (name != null ? name.hashCode() : 0);
                // 死锁和假死需要区分
                hash = 31 * hash + (deadLock ? 1 : 0);

                String key = String.valueOf(hash);

                // The map is changed here under the same lock that getSortedSummaries takes.
                HashMap<String, SelnoRelSummaryInfo> summaryMap = this.summaryMap;
                synchronized (summaryMap) {
                    SelnoRelSummaryInfo data = summaryMap.get(key);
                    // The first occurrence of a key creates its summary; each later occurrence
                    // only increments that summary's count.
                    if (data == null) {
                        data = new SelnoRelSummaryInfo(info.getName(),
                                info.getStackTraceElements(),
                                info.isDeadLock());
                        summaryMap.put(key, data);
                    } else {
                        data.incrementCount();
                    }
                }
            }
        }
    }
}
