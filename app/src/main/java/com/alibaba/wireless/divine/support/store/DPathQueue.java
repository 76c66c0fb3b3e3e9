/*
 * Holds DPath entries in one process-wide list. Every method locks that single instance, so
 * addDPath appends at the tail while pop takes from the head and popHeader from the tail, without
 * threads interleaving.
 */
package com.alibaba.wireless.divine.support.store;

import com.alibaba.wireless.divine.model.DPath;

import java.util.LinkedList;

/**
 * Monitor DataQueue
 */

public class DPathQueue {
    private static DPathQueue instance = new DPathQueue();
    private LinkedList<DPath> linkedList;

    private DPathQueue() {
        linkedList = new LinkedList<DPath>();
    }

    public static final DPathQueue instance() {
        return instance;
    }

    /**
     * Returns the oldest entry, or null when the queue is empty, so callers can poll it in a loop.
     */
    public synchronized DPath pop() {
        if (linkedList.isEmpty()) {
            return null;
        }
        return linkedList.removeFirst();
    }

    public synchronized DPath popHeader() {
        if (linkedList.isEmpty()) {
            return null;
        }
        return linkedList.removeLast();
    }

    public synchronized void addDPath(DPath dPath) {
        linkedList.addLast(dPath);
    }

    public synchronized void remove(DPath dPath) {
        linkedList.remove(dPath);
    }
}
