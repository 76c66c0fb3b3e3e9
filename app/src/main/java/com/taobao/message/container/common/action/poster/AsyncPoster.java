// Stand-in for the message SDK class com.taobao.message.container.common.action.poster.AsyncPoster (outside code, not in the tree):
// delivers each post on its own task of the action manager's executor.
package com.taobao.message.container.common.action.poster;

import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.Subscription;

public class AsyncPoster implements Runnable, Poster {
    private final PendingPostQueue queue;
    private final ActionManager manager;

    public AsyncPoster(ActionManager manager) {
        this.manager = manager;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, ActionParam param) {
        queue.enqueue(PendingPost.obtainPendingPost(subscription, param));
        manager.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        manager.invokeSubscriber(pendingPost);
    }
}
