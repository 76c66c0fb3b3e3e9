/*
 * Runs the confirmation step that BarrierLeakVerifier starts on the main looper. Message 0 is
 * asynchronous and increments a shared counter, while message 1 resets it. Only six counts in a
 * row without a reset make the barrier count as leaked, and it is then removed by token. After a
 * successful removal, the handler schedules VerifyNotifyTask and enqueues a targetless message
 * timed TIMEOUT_MS ahead. It then reports success or failure to ViabilityReporter. Both the
 * callback and the handler are held weakly, so the final notification is skipped if either has
 * been collected.
 */
package com.alibaba.android.dingtalk.landanor.base.barrier;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import app.landanor.util.CanaryUtils;
import reflection.ReflectUtils;
import viability.ViabilityReporter;

/**
 * @Classname BarrierLeakVerifyHandler
 */
public final class BarrierLeakVerifyHandler extends Handler {
    public static final long TIMEOUT_MS = 120000L;
    /**
     * Shared across instances. BarrierLeakVerifier resets it before each round, and each message 1
     * resets it.
     */
    public static final AtomicInteger sCounter = new AtomicInteger(0);

    public final WeakReference<IBarrierLeakVerifyCallback> mCallbackRef;

    public interface IBarrierLeakVerifyCallback {
        void notifyVerifyBarrierLeak(boolean hasFixed);
    }

    public BarrierLeakVerifyHandler(IBarrierLeakVerifyCallback callback, Looper looper) {
        super(looper);
        mCallbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                int curCount = sCounter.incrementAndGet();
                // Fewer than six counts means a reset may still slip in between them, so the
                // handler keeps waiting.
                if (curCount < 6) {
                    return;
                }

                int token = msg.arg1;
                // The boolean result decides both the follow-up work and the viability result
                // reported below.
                boolean hasFixed = CanaryUtils.removeSyncBarrier(token);
                ACLog.e("removeLeakBarrierV2, token = " + token + ", hasRemove = " + hasFixed);
                if (hasFixed) {
                    // The task runs 1 ms before the message enqueued below falls due, and calls
                    // removeSyncBarrier with the same token.
                    CanaryUtils.mainHandler.postDelayed(new VerifyNotifyTask(token, this), TIMEOUT_MS - 1);
                    Message notifyMsg = Message.obtain(CanaryUtils.mainHandler);
                    // arg1 carries the token, which the later removeSyncBarrier call is given.
                    notifyMsg.arg1 = token;

                    MessageQueue queue = CanaryUtils.getMessageQueueAndCheck(Looper.getMainLooper());
                    Method enqueueMethod = ReflectUtils.findMethod(queue.getClass(), "enqueueMessage",
                            new Class[]{Message.class, long.class});
                    boolean hasSuccess;
                    try {
                        // enqueue a delayed message, then clear its target so it acts as a sync barrier
                        hasSuccess = (Boolean) enqueueMethod.invoke(queue, notifyMsg,
                                SystemClock.uptimeMillis() + TIMEOUT_MS);
                        ACLog.e("enqueueBarrierMessage, token = " + token + ", result = " + hasSuccess);
                        // The target is cleared after the enqueue call because
                        // MessageQueue.enqueueMessage rejects messages without a target.
                        notifyMsg.setTarget(null);
                    } catch (Exception e) {
                        // A reflection failure is logged and counts as not moved. hasFixed and the
                        // reported result stay unchanged.
                        ACLog.c(e.getLocalizedMessage(), e);
                        hasSuccess = false;
                    }
                    ACLog.e("removeLeakBarrierV2, token = " + token + ", hasMove = " + hasSuccess
                            + ", delay = " + TIMEOUT_MS);
                } else {
                    ACLog.b("removeLeakBarrierV2, try move leak barrier fail");
                }

                // Clears whatever counter and reset messages remain from this round, whatever the
                // outcome.
                removeCallbacksAndMessages(null);
                if (hasFixed) {
                    ViabilityReporter.ViabilityReporterHolder.INSTANCE.dispatchViability(ViabilityType.BARRIER_LEAK_DETECT, ViabilityResult.SUCCESS, 0);
                } else {
                    ViabilityReporter.ViabilityReporterHolder.INSTANCE.dispatchViability(ViabilityType.BARRIER_LEAK_DETECT, ViabilityResult.FAIL, 0);
                }

                break;
            }
            case 1: {
                // A synchronous reset reaching the handler shows the queue moved past any barrier,
                // so the count restarts.
                sCounter.set(0);
            }
        }

    }

    /**
     * Posted on CanaryUtils.mainHandler. The weak reference means a collected handler only skips
     * the callback.
     */
    public static final class VerifyNotifyTask implements Runnable {
        public final int token;
        public final WeakReference<BarrierLeakVerifyHandler> handlerRef;

        public VerifyNotifyTask(int token, BarrierLeakVerifyHandler handler) {
            this.token = token;
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void run() {
            // This result, logged as hasFixed, is the value listeners receive.
            boolean hasSyncBarrier = CanaryUtils.removeSyncBarrier(token);
            final BarrierLeakVerifyHandler handler = handlerRef.get();
            ACLog.e("removeSyncBarrierV2, notify = " + (handler != null)
                    + ", hasFixed = " + hasSyncBarrier);
            if (handler != null) {
                IBarrierLeakVerifyCallback callback = handler.mCallbackRef.get();
                if (callback != null) {
                    callback.notifyVerifyBarrierLeak(hasSyncBarrier);
                }
            }
        }
    }
}
