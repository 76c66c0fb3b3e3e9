/*
 * Samples live threads over successive rounds to find threads that stay in the same call stack,
 * and reports the ones still matching from the third round on. run drives the rounds: it calls
 * compareFrames, and while that returns false it reposts itself on the sub-thread handler 500 ms
 * later under one token. Round 1 (initFirstFrame) fills traceMap with BLOCKED or RUNNABLE threads
 * that the subclass's isSelnoRel accepts. Each later round (refreshTraces) drops threads whose
 * stack no longer matches. frameCount is counted under its own lock and traceMap work runs under
 * the map's lock, while subclasses supply the test, the report and the disable switch.
 */
package app.anr.selnorel;

import android.os.Handler;
import android.os.SystemClock;

import app.landanor.ThreadHandlers;
import app.landanor.util.CanaryUtils;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.lost.IThreadFrameCompareCallback;
import com.alibaba.android.dingtalk.landanor.base.lost.SelnoRelInfo;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 丢失线程检测器
 */
public abstract class SelnoRelDetector implements Runnable {

    /**
     * Receives onFoundSelnoRel with the surviving map, and onFinish whenever a detection pass
     * ends; when it is null, both calls are skipped.
     */
    public final IThreadFrameCompareCallback callback;
    /**
     * Round counter: 1 marks the first sample and rounds of 3 or more report; it is read and
     * changed only under its own monitor.
     */
    public final AtomicInteger frameCount = new AtomicInteger(0);
    /**
     * Candidate threads mapped to the info captured when the map is rebuilt; later rounds only
     * remove entries, never add them.
     */
    public final ConcurrentHashMap traceMap = new ConcurrentHashMap<Thread, SelnoRelInfo>();

    public SelnoRelDetector(IThreadFrameCompareCallback callback) {
        this.callback = callback;
    }

    /**
     * 刷新traceMap中每个线程的当前帧，并移除与之前堆栈不再匹配的线程
     */
    public final void refreshTraces() {
        // The explicit iterator lets non-matching entries be removed during the walk.
        Iterator iterator = traceMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Thread thread = (Thread) entry.getKey();

            SelnoRelInfo selnoRelInfo = (SelnoRelInfo) entry.getValue();
            Thread.State stackTraceState = thread.getState();
            // The state is recorded for every candidate, including ones removed later in this same
            // pass.
            selnoRelInfo.nextFrameState(stackTraceState);  // 加当前帧
            AnnotatedStackTraceElement[] stackTraceElements = CanaryUtils.getStackTrace(thread);
            AnnotatedStackTraceElement[] preStackTraceArray = selnoRelInfo.getStackTraceElements();

            boolean isSelnoRel = isSelnoRel(thread, stackTraceElements);

            // The value stays 0 unless the subclass still accepts the thread, so a rejected thread
            // is always removed.
            int sameTrace = 0; // 0:differentTrace 1:suspiciousTrace 2:lostTrace
            if (isSelnoRel) {
                if (CanaryUtils.isArrayEmpty(preStackTraceArray) || CanaryUtils.isArrayEmpty(stackTraceElements)) {
                    sameTrace = 0;
                } else {
                    // Frames are compared from the bottom of each stack (the outermost call)
                    // upward, and counting stops at the first mismatch.
                    int length = Math.min(preStackTraceArray.length, stackTraceElements.length);
                    // Example: 9 earlier frames and 6 current ones give length 6 and standard =
                    // min(ceil(18/3.0), ceil(12/3.0)) = min(6, 4) = 4, so 4 or more matching
                    // bottom frames mark the thread suspicious.
                    int standard = (int) Math.min(Math.ceil(preStackTraceArray.length * 2 / 3.0f), Math.ceil(stackTraceElements.length * 2 / 3.0f));
                    int count = 0;
                    for (int i = 0; i < length; i++) {
                        if (preStackTraceArray[preStackTraceArray.length - 1 - i].equals(stackTraceElements[stackTraceElements.length - 1 - i])) {
                            count ++;
                        } else {
                            break;
                        }
                    }

                    // A full match needs equal lengths with every frame equal; a partial match
                    // below standard leaves 0, and the thread is dropped.
                    if (count == preStackTraceArray.length && count == stackTraceElements.length) {
                        sameTrace = 2;
                    } else if (count >= standard) {
                        sameTrace = 1;
                    }
                }
            }

            if (sameTrace == 1) { // 虽然是丢失的线程，但是此帧与第一帧不相同
                selnoRelInfo.setSameTrace(false);
            } else if (sameTrace == 2) {
                selnoRelInfo.setSameTrace(true);
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * 比较帧
     *
     * @return finish
     */
    public final boolean compareFrames() {
        int currentFrameCount;
        // The disabled check and the increment share one lock with reset, so a reset can't land
        // between them.
        synchronized (frameCount) {
            // check if disable per frame
            if (isDetectionDisabled()) {
                // skip current round
                notifyFinish();
                // Returning true stops run from rescheduling, and the skipped round is not
                // counted.
                return true;
            }
            currentFrameCount = frameCount.incrementAndGet();
        }
        synchronized (traceMap) {
            ACLog.e("compareThreadFrame, frameCount = " + currentFrameCount);
            long start = SystemClock.uptimeMillis();
            try {
                // Only round 1 rebuilds the map; every other round prunes it, including round 0,
                // which is reached after reset sets -1.
                if (currentFrameCount == 1) {
                    initFirstFrame();
                } else {
                    refreshTraces();
                }
                // If the map is empty after any round, the pass ends early with true, so no
                // further sampling is scheduled.
                if (CanaryUtils.isMapEmpty(traceMap)) {
                    ACLog.e("compareThreadFrame, traceMap empty, frameCount = " + currentFrameCount);
                    notifyFinish();
                    return true;
                }
                // Rounds 1 and 2 only sample and fall through to return false; from round 3 the
                // subclass reports, and the callback gets the map if anything survived.
                if (currentFrameCount >= 3) {
                    reportLostThreads(traceMap);
                    if (!CanaryUtils.isMapEmpty(traceMap) && callback != null) {
                        callback.onFoundSelnoRel(traceMap);
                    }
                    notifyFinish();
                }
            } finally {
                // This is logged in finally, so the cost is written on the early empty-map return
                // too.
                ACLog.e("compareThreadFrame, cost = " + (SystemClock.uptimeMillis() - start) + ", " +
                        "threadCount = " + traceMap.size() + ", frameCount = " + currentFrameCount);
            }
        }

        return (currentFrameCount >= 3);
    }

    /**
     * 初始化traceMap
     *     时间：线程帧 = 1
     */
    public final void initFirstFrame() {
        // Clearing first means a repeated round 1 starts from a fresh candidate set.
        traceMap.clear();
        Thread[] allThreads = CanaryUtils.getAllThreads();
        if (allThreads == null) {
            return;
        }
        ACLog.e("initFirstFrame, allThreadCount = " + allThreads.length);
        for (Thread thread : allThreads) {
            if (thread == null) {
                continue;
            }
            String name = thread.getName();
            // Skips the sampling thread and threads whose names start with "LandaNor-" so the
            // detector does not flag itself.
            if (Thread.currentThread().equals(thread) || name.startsWith("LandaNor-")) {
                continue;
            }
            Thread.State state = thread.getState();
            // isCandidateState can be overridden; by default only BLOCKED and RUNNABLE threads are
            // sampled.
            if (!isCandidateState(thread, state)) {
                continue;
            }
            AnnotatedStackTraceElement[] stackTrace = CanaryUtils.getStackTrace(thread);
            boolean isSelnoRel = isSelnoRel(thread, stackTrace);
            if (isSelnoRel) {
                SelnoRelInfo selnoRelInfo = new SelnoRelInfo(thread.getName(), stackTrace, state);
                traceMap.put(thread, selnoRelInfo);
            }
        }
    }

    public boolean isCandidateState(Thread thread, Thread.State state) {
        if (Thread.State.BLOCKED.equals(state) || Thread.State.RUNNABLE.equals(state)) {
            return true;
        }
        return false;
    }

    public abstract boolean isSelnoRel(Thread thread, AnnotatedStackTraceElement[] stackTrace);

    public abstract void reportLostThreads(ConcurrentHashMap traceMap);

    public abstract boolean isDetectionDisabled();

    /**
     * Setting -1 makes the next increment yield 0, which prunes rather than rebuilds; the round
     * after that reaches 1 and rebuilds traceMap.
     */
    public final void reset() {
        synchronized (frameCount) {
            frameCount.set(-1);
        }
    }

    public final void notifyFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public final void run() {
        final Handler canaryHandler = ThreadHandlers.Holder.INSTANCE.getSubThreadHandler();
        // Clearing earlier posts under the token keeps at most one round scheduled once this one
        // reposts.
        canaryHandler.removeCallbacksAndMessages("SelnoRelDetectToken");
        boolean finish = compareFrames();
        if (!finish) {
            int count = 0;
            synchronized (frameCount) {
                count = frameCount.get();
            }
            Handler handler = CanaryUtils.mainHandler;
            final long millis = SystemClock.uptimeMillis() + 500;
            // Posting this object again with the same token repeats the round 500 ms from now on
            // the sub-thread handler.
            canaryHandler.postAtTime(this, "SelnoRelDetectToken", millis);
        }
    }

    public Runnable getRunnable() {
        return this;
    }
}
