package com.alibaba.wireless.livecore.util.spm;

import java.util.Arrays;

/**
 * A window of the last {@code limit} values offered, oldest first: position limit-1 holds the
 * newest, limit-2 the one before it, and so on. Positions not filled yet, and positions outside
 * the window, read as null.
 */
public class SpmQueue<E> {
    private final Object[] items;

    public SpmQueue(int limit) {
        this.items = new Object[Math.max(0, limit)];
    }

    public int getLimit() {
        return items.length;
    }

    /** Adds a value as the newest; the oldest one leaves the window. */
    public synchronized void offer(E e) {
        if (items.length == 0) {
            return;
        }
        System.arraycopy(items, 1, items, 0, items.length - 1);
        items[items.length - 1] = e;
    }

    @SuppressWarnings("unchecked")
    public synchronized E peek(int position) {
        if (position < 0 || position >= items.length) {
            return null;
        }
        return (E) items[position];
    }

    public synchronized void clear() {
        Arrays.fill(items, null);
    }
}
