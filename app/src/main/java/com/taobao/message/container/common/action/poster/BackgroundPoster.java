/*
 * Delivers queued subscriber invocations on a thread of the manager's executor service. Enqueue
 * adds a pending post and, when no drain task is running, submits this runnable, which hands each
 * post to the manager until the queue stays empty.
 */
package com.taobao.message.container.common.action.poster;

import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.Subscription;
import com.taobao.message.kit.util.MessageLog;

public class BackgroundPoster implements Runnable, Poster {

    private final PendingPostQueue queue;
    /**
     * Set under the lock when a task is submitted and cleared when run exits, so enqueue submits
     * at most one drain task at a time. It is volatile because the finally block clears it without
     * the lock.
     */
    private volatile boolean executorRunning;
    private final ActionManager manager;

    public BackgroundPoster(ActionManager eventBus) {
        this.manager = eventBus;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, ActionParam param) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, param);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!executorRunning) {
                executorRunning = true;
                manager.getExecutorService().execute(this);
            }
        }
    }

    @Override
    public void run() {
        boolean flagCleared = false;
        try {
            try {
                while (true) {
                    PendingPost pendingPost = queue.poll(1000);
                    if (pendingPost == null) {
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                // Clearing the flag under the lock enqueue holds means a post
                                // added after the timed poll is either taken here or makes enqueue
                                // submit a new task.
                                executorRunning = false;
                                flagCleared = true;
                                return;
                            }
                        }
                    }
                    manager.invokeSubscriber(pendingPost);
                }
            } catch (InterruptedException e) {
                MessageLog.w(Thread.currentThread().getName() + " was interruppted", e);
            }
        } finally {
            // Reached with the flag still set only after an interruption or an exception from a
            // subscriber. Clearing it lets the next enqueue submit a fresh task.
            if (!flagCleared) {
                executorRunning = false;
            }
        }
    }
}
