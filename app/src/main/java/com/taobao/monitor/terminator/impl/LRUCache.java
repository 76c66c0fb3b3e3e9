/*
 * Fixed-capacity ring buffer that keeps the most recent maxSize elements, overwriting the oldest
 * on add, and iterates from oldest to newest.
 */
package com.taobao.monitor.terminator.impl;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class LRUCache<T> implements Iterable<T> {

    private final Object[] elements;

    private int modCount = 0;

    private final int maxSize;

    /**
     * Slot that the next add writes into; it wraps to 0 after the last slot.
     */
    private int next = 0;

    private int count = 0;

    public class PageIterator implements Iterator<T> {

        private final int expectedModCount;

        private int left;

        public PageIterator() {
            expectedModCount = modCount;
            left = count;
        }

        @Override
        public boolean hasNext() {
            return left > 0;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T next() {
            // Any add or clear after this iterator was made throws here.
            if (modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }
            // Walks back left slots from next: with maxSize 3, after adding a, b, c and d the
            // array is d, b, c and next is 1, so the indices 1, 2 and 0 give b, c and d.
            int indexGet = (next - left + maxSize) % maxSize;
            T element = (T) elements[indexGet];
            left--;
            return element;
        }
    }

    /**
     * maxSize must be positive; with zero, add indexes into an empty array.
     */
    public LRUCache(int maxSize) {
        this.elements = new Object[maxSize];
        this.maxSize = maxSize;
    }

    @SuppressWarnings("unchecked")
    public T add(T element) {
        modCount++;
        // Returns whatever occupied the slot being overwritten, which is null only for a slot
        // never written.
        T oldElement = (T) elements[next];
        elements[next] = element;
        next = (++next) % maxSize;
        if (count < maxSize) {
            count++;
        }
        return oldElement;
    }

    public int size() {
        return this.count;
    }

    public void clear() {
        modCount++;
        this.count = 0;
        this.next = 0;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public boolean isFull() {
        return count == maxSize;
    }

    @Override
    public Iterator<T> iterator() {
        return new PageIterator();
    }
}
