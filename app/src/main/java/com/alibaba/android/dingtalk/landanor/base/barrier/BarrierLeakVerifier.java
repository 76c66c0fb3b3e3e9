/*
 * Detects a sync barrier stuck at the head of the main thread's message queue and hands it to
 * BarrierLeakVerifyHandler for confirmation and removal. checkForLeak reads MessageQueue.mMessages
 * by reflection while holding the queue's lock. If the head message has no target and has been
 * waiting at least 10 seconds, verifyBarrierLeak queues six pairs of messages on the main looper:
 * an asynchronous counting message and a synchronous reset message. The handler later reports back
 * through notifyVerifyBarrierLeak, which forwards the outcome to registered listeners via
 * LeakNotifier. Callers reach the single shared instance through InstanceHolder.
 */
package com.alibaba.android.dingtalk.landanor.base.barrier;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.utils.ListenerMgr;

import app.landanor.util.CanaryUtils;
import com.alibaba.android.dingtalk.landanor.base.reflect.ReflectField;

/**
 * 监听同步屏障泄露的监听器,泄露的同步屏障一定是在主线程发现的.
 *
 */
public final class BarrierLeakVerifier implements BarrierLeakVerifyHandler.IBarrierLeakVerifyCallback {

    /**
     * Created lazily with double-checked locking in verifyBarrierLeak, and bound to the main
     * looper.
     */
    public BarrierLeakVerifyHandler handler;
    public final ListenerMgr<IBarrierLeakDetectorListener> listeners = new ListenerMgr<>();
    /**
     * Volatile so the double-checked initialisation in getMessagesAccessor publishes the accessor
     * to other threads.
     */
    public volatile ReflectField<Message> messagesAccessor = null;

    public static final class InstanceHolder {
        public static final BarrierLeakVerifier INSTANCE = new BarrierLeakVerifier();
    }

    /**
     * 验证是否出现过同步屏障泄露,结果通过{@link #notifyVerifyBarrierLeak(boolean)}传递，如果验证到结果，会移除掉该同步屏障.
     *
     * @param barrierToken 同步屏障token
     */
    public void verifyBarrierLeak(int barrierToken) {
        Looper mainLooper = Looper.getMainLooper();
        ACLog.e("verifyBarrierLeak, barrierToken = " + barrierToken);

        // Resetting before queuing makes only this round's messages count toward the six the
        // handler needs.
        BarrierLeakVerifyHandler.sCounter.set(0);

        BarrierLeakVerifyHandler handler = this.handler;
        if (handler == null) {
            synchronized (this) {
                handler = this.handler;
                if (handler == null) {
                    handler = new BarrierLeakVerifyHandler(this, mainLooper);
                    this.handler = handler;
                }
            }
        }

        // Drops messages left over from an earlier round so their counts and resets don't mix with
        // this one.
        handler.removeCallbacksAndMessages(null);
        // Asynchronous counters pass a sync barrier, but synchronous resets are held back by it.
        // With a stuck barrier the counters run 1 through 6 uninterrupted. If the queue is
        // flowing, the count goes 1, 0, 1, 0 and never reaches 6.
        for (int i = 0; i < 6; ++i) {
            Message counterMsg = Message.obtain(handler, 0);
            counterMsg.arg1 = barrierToken;
            counterMsg.setAsynchronous(true);
            Message clearMsg = Message.obtain(handler, 1);
            handler.sendMessage(counterMsg);
            handler.sendMessage(clearMsg);
        }

    }

    @Override
    public void notifyVerifyBarrierLeak(boolean hasFixed) {
        StringBuilder builder = new StringBuilder("notifyDetectBarrierLeak, hasFixed = ").append(hasFixed)
                .append(", mListeners = ");
        int size;
        // The listener count is read under the list's own lock and is used only for the log line.
        synchronized (listeners.mListeners) {
            size = listeners.mListeners.size();
        }
        ACLog.e(builder.append(size).toString());
        if (listeners.isEmpty()) {
            return;
        }
        final LeakNotifier notifier = new LeakNotifier(hasFixed);
        listeners.notifyListeners(notifier);
    }

    /**
     * 检测可能发生泄露.
     * <p>
     * 如果hasFixed的字段表示是否被修复.
     */
    public void checkForLeak() {
        Looper mainLooper = Looper.getMainLooper();
        MessageQueue messageQueue = CanaryUtils.getMessageQueueAndCheck(mainLooper);
        if (null == messageQueue) {
            return;
        }

        synchronized (messageQueue) {
            Message headMsg = getMessagesAccessor().get(messageQueue);
            if (headMsg == null) {
                return;
            }

            // A head message with a null target is taken as a sync barrier.
            boolean hasBarrier = (headMsg.getTarget() == null && headMsg.getWhen() > 0);
            if (!hasBarrier) {
                return;
            }

            // Example: a barrier that has waited 3000 ms returns here, while one that has waited
            // 12000 ms goes on to verification.
            long delay = SystemClock.uptimeMillis() - headMsg.getWhen();
            if (delay < 10000L) {
                return; // no leak detect, wait next message
            }

            // if reach here,leak may happen
            verifyBarrierLeak(headMsg.arg1);
        }

    }

    // lazily creates the reflective accessor for MessageQueue.mMessages
    public ReflectField<Message> getMessagesAccessor() {
        if (this.messagesAccessor == null) {
            synchronized (this) {
                if (messagesAccessor == null) {
                    this.messagesAccessor = new ReflectField<>(MessageQueue.class, "mMessages");
                }

            }
        }
        return messagesAccessor;
    }
}
