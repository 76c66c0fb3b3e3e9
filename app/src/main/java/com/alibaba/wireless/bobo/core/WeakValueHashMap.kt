/*
 * Maps keys to values while holding both weakly: keys through WeakHashMap and values through
 * WeakReference, so either side can be garbage collected.
 */
package com.alibaba.wireless.bobo.core

import java.lang.ref.WeakReference
import java.util.WeakHashMap

public class WeakValueHashMap<K, V> {
    private val mDatabase: WeakHashMap<K, WeakReference<V>> = WeakHashMap<K, WeakReference<V>>()

    public operator fun get(key: K): V? {
        val weakReference: WeakReference<V>? = mDatabase.get(key)
        if (weakReference == null) {
            return null
        }
        val v = weakReference.get()
        // A cleared reference means the value was collected, so the stale entry is removed and get
        // returns null, as it does for an absent key.
        if (v == null) {
            mDatabase.remove(key)
        }
        return v
    }


    public fun put(key: K, value: V) {
        mDatabase.put(key, WeakReference(value))
    }


    public fun clear() {
        mDatabase.clear()
    }
}
