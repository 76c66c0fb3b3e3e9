/*
 * Recycles PendingPost nodes through one shared static pool, so posting a call does not always
 * allocate. obtainPendingPost takes the last pooled node and refills it, or allocates when the
 * pool is empty; releasePendingPost clears the node and returns it to the pool. The next field
 * lets nodes be chained into a queue.
 */
package com.taobao.message.container.common.action.poster;

import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.Subscription;

import java.util.ArrayList;
import java.util.List;

final public class PendingPost {
    private final static List<PendingPost> pendingPostPool = new ArrayList<PendingPost>();

    public ActionParam param;
    public Subscription subscription;
    public PendingPost next;

    private PendingPost(ActionParam param, Subscription subscription) {
        this.param = param;
        this.subscription = subscription;
    }

    public static PendingPost obtainPendingPost(Subscription subscription, ActionParam param) {
        // The pool is locked because obtain and release can run on different threads; removing
        // from the end keeps ArrayList removal cheap.
        synchronized (pendingPostPool) {
            int size = pendingPostPool.size();
            if (size > 0) {
                PendingPost pendingPost = pendingPostPool.remove(size - 1);
                pendingPost.param = param;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(param, subscription);
    }

    public static void releasePendingPost(PendingPost pendingPost) {
        // Fields are cleared before pooling so an idle node keeps no reference to its last param
        // or subscription.
        pendingPost.param = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pendingPostPool) {
            // Don't let the pool grow indefinitely
            if (pendingPostPool.size() < 10000) {
                pendingPostPool.add(pendingPost);
            }
        }
    }
}
