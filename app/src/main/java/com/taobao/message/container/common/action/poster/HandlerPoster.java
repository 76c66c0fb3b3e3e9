/*
 * Delivers queued subscriber invocations on the given looper's thread. Enqueue adds a pending post
 * and sends a handler message only when none is in flight, and handleMessage drains the queue into
 * the manager. The shared handlerActive flag keeps one message active, and the time budget makes a
 * long drain continue in a later message instead of holding the looper.
 */
package com.taobao.message.container.common.action.poster;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.Subscription;

public class HandlerPoster extends Handler implements Poster {

    private final PendingPostQueue queue;
    /**
     * Time budget per message in milliseconds. With 10, a drain started at uptime 100 that
     * finishes a delivery at 112 sends a new message and returns.
     */
    private final int maxMillisInsideHandleMessage;
    private final ActionManager manager;
    private boolean handlerActive;

    public HandlerPoster(ActionManager eventBus, Looper looper, int maxMillisInsideHandleMessage) {
        super(looper);
        this.manager = eventBus;
        this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, ActionParam param) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, param);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new RuntimeException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {

        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            // Clearing the flag under the same lock enqueue uses means a post
                            // added after the unlocked poll is either taken here or makes enqueue
                            // send a fresh message.
                            handlerActive = false;
                            return;
                        }
                    }
                }
                manager.invokeSubscriber(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                if (timeInMethod >= maxMillisInsideHandleMessage) {
                    if (!sendMessage(obtainMessage())) {
                        throw new RuntimeException("Could not send handler message");
                    }
                    handlerActive = true;
                    return;
                }
            }
        } catch (Throwable e) {
            // Resetting the flag before rethrowing lets the next enqueue send a new message, so
            // later posts do not stay queued.
            handlerActive = false;
            throw e;
        }
    }
}
