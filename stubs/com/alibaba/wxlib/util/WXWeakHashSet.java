// Stand-in for the IM SDK class WXWeakHashSet (com.alibaba.wxlib.util.WXWeakHashSet): a set that holds its members weakly (they leave it when nothing else holds them).
package com.alibaba.wxlib.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class WXWeakHashSet extends java.util.AbstractSet<Object> {
    private final Set<Object> set = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public WXWeakHashSet() {
    }

    @Override
    public synchronized boolean add(Object o) {
        return set.add(o);
    }

    @Override
    public synchronized boolean remove(Object o) {
        return set.remove(o);
    }

    @Override
    public synchronized boolean contains(Object o) {
        return set.contains(o);
    }

    @Override
    public synchronized Iterator<Object> iterator() {
        return new java.util.ArrayList<Object>(set).iterator();
    }

    @Override
    public synchronized int size() {
        return set.size();
    }
}
