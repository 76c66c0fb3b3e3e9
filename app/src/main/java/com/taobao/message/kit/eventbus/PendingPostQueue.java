/*
 * FIFO of pending posts, kept as a linked list with every method synchronized on the queue;
 * enqueue appends at the tail and wakes waiting threads, poll takes from the head.
 */
package com.taobao.message.kit.eventbus;

final class PendingPostQueue {
    private PendingPost head;
    private PendingPost tail;

    synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            head = tail = pendingPost;
        } else {
            // A head with no tail means the list links are inconsistent, so enqueueing refuses
            // rather than lose entries.
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                // Clearing tail once the list empties lets the next enqueue reset both ends.
                tail = null;
            }
        }
        return pendingPost;
    }

    synchronized PendingPost poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            // The wait releases the lock; after a timeout the poll below can still return null.
            wait(maxMillisToWait);
        }
        return poll();
    }


}
