/*
 * A SparseArray whose overridden reads and writes each run inside a synchronized block on one
 * private lock, so a single operation from the main thread does not interleave with one from a
 * pool thread. Each call locks on its own: a sequence such as size() followed by keyAt(i) can see
 * changes made between the calls. Methods not overridden here run without the lock.
 */
package com.taobao.message.chat.message.text;

import android.util.SparseArray;

public class SynchronizedSparseArray<E> extends SparseArray<E> {
    /**
     * A zero-length array serves only as the monitor; because it is private, no outside code can
     * hold it and stall these calls.
     */
    private final byte[] lock = new byte[0];

    public SynchronizedSparseArray() {
        super();
    }

    public SynchronizedSparseArray(int init) {
        super(init);
    }

    public SparseArray<E> clone() {
        synchronized (lock) {
            return super.clone();
        }
    }

    public E get(int key) {
        synchronized (lock) {
            return super.get(key);
        }
    }

    public E get(int key, E valueIfKeyNotFound) {
        synchronized (lock) {
            return super.get(key, valueIfKeyNotFound);
        }
    }

    public void delete(int key) {
        synchronized (lock) {
            super.delete(key);
        }
    }

    public void remove(int key) {
        synchronized (lock) {
            super.remove(key);
        }
    }

    public void removeAt(int index) {
        synchronized (lock) {
            super.removeAt(index);
        }
    }

    public void removeAtRange(int index, int size) {
        synchronized (lock) {
            super.removeAtRange(index, size);
        }
    }

    public void put(int key, E value) {
        synchronized (lock) {
            super.put(key, value);
        }
    }

    public int size() {
        synchronized (lock) {
            return super.size();
        }
    }

    public int keyAt(int index) {
        synchronized (lock) {
            return super.keyAt(index);
        }
    }

    public E valueAt(int index) {
        synchronized (lock) {
            return super.valueAt(index);
        }
    }

    public void setValueAt(int index, E value) {
        synchronized (lock) {
            super.setValueAt(index, value);
        }
    }

    public int indexOfKey(int key) {
        synchronized (lock) {
            return super.indexOfKey(key);
        }
    }

    public int indexOfValue(E value) {
        synchronized (lock) {
            return super.indexOfValue(value);
        }
    }

    public void clear() {
        synchronized (lock) {
            super.clear();
        }
    }

    public void append(int key, E value) {
        synchronized (lock) {
            super.append(key, value);
        }
    }
}
