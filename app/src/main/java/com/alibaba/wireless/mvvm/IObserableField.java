/*
 * Contract for a tagged observable value: callers set or read it, register or clear observers,
 * trigger change notification, and query whether it is two-way bound.
 */
package com.alibaba.wireless.mvvm;

import com.alibaba.wireless.mvvm.observable.Observer;

public interface IObserableField<T> {
    void set(T value);
    T get();
    void addObserver(Observer observer);
    void set(Object value, String tag);
    public void notifyDataChange();
    String getTag();
    void deleteObservers();
    boolean isDoubbleBinding();
}
