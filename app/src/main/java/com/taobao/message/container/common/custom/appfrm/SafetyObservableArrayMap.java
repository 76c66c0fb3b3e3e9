/*
 * Extends ObservableArrayMap so that a ClassCastException thrown by put is logged instead of
 * reaching the caller.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.ObservableArrayMap;

import com.taobao.message.kit.util.MessageLog;

@SuppressWarnings("unused")
public class SafetyObservableArrayMap<K,V> extends ObservableArrayMap<K, V> {
    @SuppressWarnings("unused")
    @Override
    public V put(K k, V v) {
        try {
            return super.put(k, v);
        } catch (ClassCastException e) {
            MessageLog.e("SafetyObservableArrayMap", e.toString());
            // On that failure the value just passed in is returned, not the previous mapping that
            // put would normally return.
            return v;
        }
    }
}
