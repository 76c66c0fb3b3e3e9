// Stand-in for the DinamicX template-rendering SDK class DXLongSparseArray: only what the app calls.
// A map from long keys to values, kept in an android.util.LongSparseArray.
package com.taobao.android.dinamicx.model;

import android.util.LongSparseArray;

public class DXLongSparseArray<T> {
    private final LongSparseArray<T> values;

    public DXLongSparseArray() { values = new LongSparseArray<>(); }
    public DXLongSparseArray(int initialCapacity) { values = new LongSparseArray<>(initialCapacity); }

    public void put(long key, T value) { values.put(key, value); }
    public T get(long key) { return values.get(key); }
    public T get(long key, T valueIfKeyNotFound) { return values.get(key, valueIfKeyNotFound); }
    public void remove(long key) { values.remove(key); }
    public void removeAt(int index) { values.removeAt(index); }
    public int indexOfKey(long key) { return values.indexOfKey(key); }
    public void clear() { values.clear(); }
    public Long keyAt(int index) { return values.keyAt(index); }
    public int size() { return values.size(); }
    public T valueAt(int index) { return values.valueAt(index); }
}
