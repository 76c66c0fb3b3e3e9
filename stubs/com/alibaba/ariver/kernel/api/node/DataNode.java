// Stand-in for the mini-app container SDK (ariver) interface com.alibaba.ariver.kernel.api.node.DataNode: a node that
// keeps one value per type (kept in a map per node).
package com.alibaba.ariver.kernel.api.node;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public interface DataNode {
    /** The values of each node, by node (weakly, so a node that goes away takes its values with it). */
    Map<Object, Map<Class<?>, Object>> VALUES = Collections.synchronizedMap(new WeakHashMap<Object, Map<Class<?>, Object>>());

    default <T> T getData(Class<T> type) {
        return getData(type, false);
    }

    default <T> T getData(Class<T> type, boolean create) {
        synchronized (VALUES) {
            Map<Class<?>, Object> m = VALUES.get(this);
            Object v = m == null ? null : m.get(type);
            if (v == null && create) {
                try {
                    v = type.getDeclaredConstructor().newInstance();
                    setData(type, type.cast(v));
                } catch (Exception e) {
                    v = null;
                }
            }
            return type.cast(v);
        }
    }

    default <T> void setData(Class<T> type, T value) {
        synchronized (VALUES) {
            Map<Class<?>, Object> m = VALUES.get(this);
            if (m == null) {
                m = new HashMap<>();
                VALUES.put(this, m);
            }
            if (value == null) m.remove(type); else m.put(type, value);
        }
    }
}
