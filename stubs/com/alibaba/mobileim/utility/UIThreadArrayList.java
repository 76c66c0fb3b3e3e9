// Stand-in for the IM SDK class UIThreadArrayList (com.alibaba.mobileim.utility.UIThreadArrayList): the message list that list views show: an ArrayList whose changes off the main thread are logged (list views expect them on it).
package com.alibaba.mobileim.utility;

import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;

public class UIThreadArrayList<T> extends ArrayList<T> {
    private static void check(String what) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.w("UIThreadArrayList", what + " off the main thread");
        }
    }

    @Override
    public boolean add(T t) {
        check("add");
        return super.add(t);
    }

    @Override
    public void add(int index, T t) {
        check("add");
        super.add(index, t);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        check("addAll");
        return super.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        check("addAll");
        return super.addAll(index, c);
    }

    @Override
    public T remove(int index) {
        check("remove");
        return super.remove(index);
    }

    @Override
    public boolean remove(Object o) {
        check("remove");
        return super.remove(o);
    }

    @Override
    public void clear() {
        check("clear");
        super.clear();
    }
}
