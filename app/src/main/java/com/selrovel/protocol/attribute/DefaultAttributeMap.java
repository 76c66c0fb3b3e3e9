package com.selrovel.protocol.attribute;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * The backing map is created lazily on first attr call. It is keyed by AttributeKey identity, not
 * by name.
 */
public class DefaultAttributeMap implements AttributeMap {

    @SuppressWarnings("rawtypes")
    private static final AtomicReferenceFieldUpdater<DefaultAttributeMap, Map> updater = AtomicReferenceFieldUpdater.newUpdater(DefaultAttributeMap.class, Map.class, "map");

    private volatile Map<AttributeKey<?>, Attribute<?>> map;

    @SuppressWarnings("unchecked")
    @Override
    public <T> Attribute<T> attr(AttributeKey<T> key) {
        // Read the volatile field once so the null check and later use see the same map.
        Map<AttributeKey<?>, Attribute<?>> map = this.map;
        if (map == null) {
            map = new IdentityHashMap<AttributeKey<?>, Attribute<?>>(2);
            // If another thread installed a map first, drop ours and use theirs, so all attributes
            // share one map.
            if (!updater.compareAndSet(this, null, map)) {
                map = this.map;
            }
        }
        // Every read and write of the map, including remove0, locks on the map itself.
        synchronized (map) {
            Attribute<T> attr = (Attribute<T>) map.get(key);
            if (attr == null) {
                // The attribute keeps a reference to the map so it can remove its own entry later.
                attr = new DefaultAttribute<T>(map, key);
                map.put(key, attr);
            }
            return attr;
        }
    }

    @Override
    public boolean hasAttr(AttributeKey key) {
        // This locks on the map and never creates the map or an entry.
        Map<AttributeKey<?>, Attribute<?>> map = this.map;
        if (map == null) {
            return false;
        }
        synchronized (map) {
            return map.containsKey(key);
        }
    }
    
    @Override
    public <T> T getAndRemove(AttributeKey<T> key) {
        // Checking first avoids creating an entry only to remove it. An absent key returns null.
        return !hasAttr(key) ? null : attr(key).getAndRemove();
    }
    
    public boolean booleanAttr(AttributeKey<Boolean> key) {
        return booleanAttr(key, false);
    }

    public int intAttr(AttributeKey<Integer> key) {
        // An absent key reads as 0 without adding an entry.
        return !hasAttr((key)) ? 0 : attr(key).get();
    }
    
    public boolean booleanAttr(AttributeKey<Boolean> key,boolean defaultValue){
        // Unlike intAttr, this creates an empty entry for the key if none exists.
        Attribute<Boolean> attr= attr(key);
        return attr.get()!=null?attr.get():defaultValue;
    }

    @SuppressWarnings("serial")
    class DefaultAttribute<T> extends AtomicReference<T> implements Attribute<T> {

        private final AttributeKey<T> key;
        private final Map<AttributeKey<?>, Attribute<?>> map;

        DefaultAttribute(Map<AttributeKey<?>, Attribute<?>> map, AttributeKey<T> key) {
            this.key = key;
            this.map = map;
        }

        @Override
        public AttributeKey<T> key() {
            return key;
        }

        @Override
        public T getAndRemove() {
            // Clear the value before dropping the entry, so a holder of this attribute sees null
            // afterwards.
            T oldValue = getAndSet(null);
            remove0();
            return oldValue;
        }

        @Override
        public void remove() {
            set(null);
            remove0();
        }

        private void remove0() {
            synchronized (map) {
                map.remove(key);
            }
        }

        @Override
        public boolean exists() {
            return get()!=null;
        }
    }
}
