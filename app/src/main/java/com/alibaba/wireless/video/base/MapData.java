/*
 * Ordered, typed property bag: values sit in a LinkedHashMap under Key objects, and each Key's
 * type parameter casts its value on the way out. Entries keep insertion order, which iterator,
 * toString and indexOf report; put, set and putAll return this so calls can be chained. Each
 * method first checks InstrumentAPI.support with its own id and, when that is true, returns the
 * result of surgeon$dispatch instead of running its body.
 */
package com.alibaba.wireless.video.base;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MapData implements Iterable<Map.Entry<Key<?>, Object>>, Serializable, IKeep {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Key keeps Object's equals and hashCode, so a lookup matches only the exact Key instance, not
     * its name.
     */
    private LinkedHashMap<Key<?>, Object> innerData = new LinkedHashMap<>();

    public void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        this.innerData.clear();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // The copy gets its own map, so adding or removing entries in one leaves the other
        // unchanged, but both share the same value objects.
        MapData mapData = new MapData();
        mapData.innerData = (LinkedHashMap) this.innerData.clone();
        return mapData;
    }

    public boolean containsKey(Key<?> key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, key})).booleanValue();
        }
        return this.innerData.containsKey(key);
    }

    public <V> V get(Key<V> key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (V) surgeon.surgeon$dispatch("1", new Object[]{this, key});
        }
        // Returns null for a missing key; the cast to V is unchecked.
        return (V) this.innerData.get(key);
    }

    public <V> V get(Key<V> key, V defaultValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (V) surgeon.surgeon$dispatch("2", new Object[]{this, key, defaultValue});
        }
        // Falls back to defaultValue both when the key is absent and when it is stored with a null
        // value.
        Object value = this.innerData.get(key);
        return value != null ? (V) value : defaultValue;
    }

    public int indexOf(Key<?> key) {
        ISurgeon surgeon = $surgeonFlag;
        int i = 0;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Integer) surgeon.surgeon$dispatch("8", new Object[]{this, key})).intValue();
        }
        // Walks entries in insertion order and compares keys by reference. With keys A, B and C,
        // indexOf(C) returns 2, and a key that is not present gives -1.
        for (Map.Entry<Key<?>, Object> entry : this.innerData.entrySet()) {
            if (entry.getKey() == key) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public Iterator<Map.Entry<Key<?>, Object>> iterator() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Iterator) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Returns the live entry-set iterator, so its remove and Entry.setValue change this map.
        return this.innerData.entrySet().iterator();
    }

    public <V> MapData put(Key<V> key, V value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (MapData) surgeon.surgeon$dispatch("4", new Object[]{this, key, value});
        }
        // Putting an existing key again replaces its value but keeps its original position in the
        // order.
        this.innerData.put(key, value);
        return this;
    }

    public <V> MapData putAll(MapData mapData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (MapData) surgeon.surgeon$dispatch("5", new Object[]{this, mapData});
        }
        // Copies entries in the source's order; keys already present keep their position and take
        // the source's value.
        for (Map.Entry<Key<?>, Object> entry : mapData) {
            this.innerData.put(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public <V> V remove(Key<V> key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (V) surgeon.surgeon$dispatch("6", new Object[]{this, key});
        }
        // Returns the removed value, or null when the key was absent.
        return (V) this.innerData.remove(key);
    }

    public <V> MapData set(Key<V> key, V value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (MapData) surgeon.surgeon$dispatch("3", new Object[]{this, key, value});
        }
        // Behaves exactly like put.
        this.innerData.put(key, value);
        return this;
    }

    public int size() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Integer) surgeon.surgeon$dispatch("10", new Object[]{this})).intValue();
        }
        return this.innerData.size();
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.innerData.toString();
    }
}
