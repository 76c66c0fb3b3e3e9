/*
 * Fixed-capacity ring buffer that keeps the newest maxSize items. next is the slot the next push
 * writes, and count is how many items are held.
 */
package com.alibaba.motu.tbrest.data;

public class RestDataQueue<T> {

    // fixed-size ring buffer
    private final Object[] elements;

    private int next = 0;
    private int count = 0;
    private final int maxSize;

    public RestDataQueue(int maxSize) {
        elements = new Object[maxSize];

        this.maxSize = maxSize;
    }

    public boolean isEmpty() {

        return count == 0;
    }

    public boolean isFull() {
        return count == maxSize;

    }

    public T peek() {
        if (isEmpty()) {
            return null;
        } else {
            // The oldest item sits count slots behind next. With maxSize 4, next 1 and count 3,
            // that is (1-3+4)%4 = 2.
            return (T) elements[(next - count + maxSize) % maxSize];
        }

    }

    public T poll() {
        if (isEmpty()) {
            return null;
        } else {
            int top = (next - count + maxSize) % maxSize;
            Object e = elements[top];
            // Only count shrinks here, because the oldest index is always computed from next minus
            // count.
            elements[top] = null;
            count -= 1;
            return (T) e;
        }
    }

    /**
     * When full, this overwrites the oldest item and returns it, and count stays at maxSize. A
     * maxSize of 0 makes this throw.
     */
    public T push(T e) {

        T old = (T) elements[next]; // may override
        elements[next] = e;
        next += 1;
        next = next % maxSize;
        count = count < maxSize ? (count + 1) : count;
        return old;
    }

    public int size(){
        return this.count;
    }

}
