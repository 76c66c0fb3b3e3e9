/*
 * Typed key whose type parameter fixes the value type that MapData.get returns for it. Keys are
 * made on their own through define or inside a KeyGroup. Each one stores its name, an optional
 * owning group and a string computed once for toString.
 */
package com.alibaba.wireless.video.base;

import android.taobao.zenlarex.extra.uc.h;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

/**
 * equals and hashCode are not overridden, so two keys with the same name are distinct map keys.
 */
public class Key<ValueType> implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null for keys made by define or the one-argument constructor.
     */
    final KeyGroup group;
    private final String name;
    private final String stringValue;

    public static <T> Key<T> define(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Key) surgeon.surgeon$dispatch("3", new Object[]{name});
        }
        return new Key<>(name);
    }

    public Key(String key) {
        this.name = key;
        // toString returns this value, computed once in the constructor.
        this.stringValue = h.a("K.", key);
        this.group = null;
    }

    public Key(KeyGroup group, String key) {
        this.group = group;
        this.name = key;
        this.stringValue = h.a("K.", key);
    }

    public final String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.name;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.stringValue;
    }
}
