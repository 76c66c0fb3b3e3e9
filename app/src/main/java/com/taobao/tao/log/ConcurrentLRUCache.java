/*
 * Keeps the last maxSize added elements in a fixed ring array, overwriting the oldest once full
 * and returning the overwritten one from add. add, clear and iterator lock on the instance, while
 * size, isEmpty and isFull read the volatile count without locking. iterator works on a snapshot,
 * so later adds do not show up in a running iteration, which yields elements from oldest to
 * newest.
 */
package com.taobao.tao.log;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;

public class ConcurrentLRUCache<T> implements Iterable<T> {

    static {
        ReportUtil.addClassCallTime(-1015551435);
        ReportUtil.addClassCallTime(-1037398426);
    }

    /**
     * Slot next is the next write position; until the buffer first fills, next equals count.
     */
    private final Object[] elements;
    private final int maxSize;

    private volatile int next = 0;
    private volatile int count = 0;

    /**
     * maxSize must be at least 1, because the first add writes elements[0].
     */
    public ConcurrentLRUCache(int maxSize) {
        this.elements = new Object[maxSize];
        this.maxSize = maxSize;
    }

    @SuppressWarnings("unchecked")
    public T add(T element) {
        synchronized (this) {
            final T old = (T) elements[next];
            elements[next] = element;
            // Advances the write slot and wraps it to the start: with maxSize 4, next 3 becomes 0.
            next = ++next % maxSize;
            if (count < maxSize) {
                ++count;
            }
            return old;
        }
    }


    public int size() {
        return this.count;
    }


    public boolean isEmpty() {
        return count == 0;
    }


    public boolean isFull() {
        return count == maxSize;
    }

    public void clear() {
        synchronized (this) {
            // Only the first count slots can hold data, because slots fill from 0 upward until the
            // buffer is full.
            for (int i = 0; i < count; i++) {
                elements[i] = null;
            }
            count = 0;
            next = 0;
        }
    }


    @Override
    public Iterator<T> iterator() {
        synchronized (this) {
            return new PageIterator<>(elements, maxSize, count, next);
        }
    }


    public static class PageIterator<T> implements Iterator<T> {

        static {
            ReportUtil.addClassCallTime(-1030086068);
            ReportUtil.addClassCallTime(-1813181746);
        }

        private final Object[] mCopyElements;
        private final int mCopyMaxSize;

        private int left;
        private final int next;

        /**
         * Copies slots 0 to left-1, which covers every live slot whether or not the buffer has
         * wrapped.
         */
        private PageIterator(final Object[] array, final int mCopyMaxSize, final int left, final int next) {
            this.mCopyElements = new Object[left];
            System.arraycopy(array, 0, this.mCopyElements, 0, left);
            this.mCopyMaxSize = mCopyMaxSize;
            this.left = left;
            this.next = next;
        }

        @Override
        public boolean hasNext() {
            return left > 0;
        }


        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            // Maps the remaining count to a slot, oldest first: with maxSize 5, next 3 and left 5
            // it reads slots 3, 4, 0, 1, 2. Callers must check hasNext first.
            final T element = (T) mCopyElements[(next - left + mCopyMaxSize) % mCopyMaxSize];
            left--;
            return element;
        }
    }
}
