// Stand-in for the IM SDK class WXWeakHashSet (com.alibaba.wxlib.util.WXWeakHashSet): a set that holds its members weakly (they leave it when nothing else holds them).
package com.alibaba.wxlib.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class WXWeakHashSet<E> extends java.util.AbstractSet<E> {
    private final Set<E> set = Collections.newSetFromMap(new WeakHashMap<E, Boolean>());

    public WXWeakHashSet() {
    }

    @Override
    public synchronized boolean add(E o) {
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
    public synchronized Iterator<E> iterator() {
        return new java.util.ArrayList<E>(set).iterator();
    }

    @Override
    public synchronized int size() {
        return set.size();
    }
}
