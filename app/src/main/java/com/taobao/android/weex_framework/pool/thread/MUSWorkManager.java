/*
 * Hands out looper threads from a small fixed pool, picking the slot with the fewest current
 * users, plus one separate shared free thread. Slots start empty, and ensureThread creates each
 * thread the first time its index is requested. Acquire calls raise a slot's use count, and
 * releaseThread lowers it again using the thread's id.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Build;

import androidx.annotation.MainThread;

import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"unused", "WeexUnsafeUsage"})
@MainThread
public class MUSWorkManager {
    private static final String THREAD_NAME = "Weex_";
    private static final int    MAX_THREAD_COUNT = 4;
    private final HandlerThreadEx[] threads;
    private final AtomicInteger[]   threadPayload;

    private HandlerThreadEx mWeexSingleFreeThread;

    public MUSWorkManager() {
        // Pool size is the processor count capped at 4, halved rounding up on API 23 and below,
        // and never under 1; e.g. 8 cores on API 23 gives (4+1)/2 = 2.
        int thdCnt = Runtime.getRuntime().availableProcessors();
        if (thdCnt > MAX_THREAD_COUNT) {
            thdCnt = MAX_THREAD_COUNT;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            thdCnt += 1;
            thdCnt = thdCnt / 2;
        }

        if (thdCnt < 1) {
            thdCnt = 1;
        }
        threads = new HandlerThreadEx[thdCnt];
        threadPayload = new AtomicInteger[thdCnt];
        for (int i = 0; i < thdCnt; i++) {
            threadPayload[i] = new AtomicInteger();
        }
    }

    // Always returns slot 0, counting one more user on it just as acquireThread does.
    public HandlerThreadEx acquireGlobalSingleThread() {
        threadPayload[0].incrementAndGet();
        return ensureThread(0);
    }

    public synchronized HandlerThreadEx acquireSingleFreeThread() {
        if (mWeexSingleFreeThread == null) {
            mWeexSingleFreeThread = new HandlerThreadEx("Weex__free");
        }

        return mWeexSingleFreeThread;
    }

    public HandlerThreadEx acquireThread() {
        int n = 0;
        int min = threadPayload[0].get();
        // The least-loaded slot wins, and strict < keeps the lowest index on ties, so with counts
        // [1,0,0] slot 1 is chosen.
        for (int i = 1, count = threadPayload.length; i < count; i++) {
            int val = threadPayload[i].get();
            if (val < min) {
                min = val;
                n = i;
            }
        }

        threadPayload[n].incrementAndGet();
        return ensureThread(n);
    }

    public HandlerThreadEx ensureThread(int index) {
        // Larger indexes wrap around, e.g. index 5 with 2 slots maps to slot 1.
        if (index >= threadPayload.length) {
            index %= threadPayload.length;
        }

        // Locks on the slot's own counter, so each slot gets only one thread even under concurrent
        // calls, without blocking the other slots.
        synchronized (threadPayload[index]) {
            HandlerThreadEx thread = threads[index];
            if (null != thread) {
                return thread;
            }
            thread = new HandlerThreadEx(THREAD_NAME + index);
            thread.setThreadId(index);
            threads[index] = thread;
            return thread;
        }
    }

    public void preInitThread() {
        for (int i = 0; i < threads.length; i++) {
            ensureThread(i);
        }

        acquireSingleFreeThread();
    }

    public void releaseThread(HandlerThreadEx thread) {
        int tid = thread.getThreadId();
        if (tid >= 0 && tid < threadPayload.length) {
            threadPayload[tid].decrementAndGet();
        }
    }

    @MainThread
    public static MUSWorkManager getInstance() {
        return Holder.INSTANCE;
    }

    // Lazy singleton: INSTANCE is built when getInstance first loads this class.
    public static final class Holder {
        private static final MUSWorkManager INSTANCE = new MUSWorkManager();

        private Holder() {

        }
    }
}
