// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.IObserableField (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding;

import com.taobao.message.zhouyi.databinding.observable.Observer;

public interface IObserableField<T> {
    void set(T value);
    void addObserver(Observer observer);
    void deleteObservers();
    T get();
    String getTag();
    boolean isDoubbleBinding();
    void notifyDataChange();
    void set(Object value, String tag);
}
