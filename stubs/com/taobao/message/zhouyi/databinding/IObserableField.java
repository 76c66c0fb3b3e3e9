// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.IObserableField (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding;

public interface IObserableField<T> {
    void set(T p0);
    void addObserver(Object p0);
    void deleteObservers();
    Object get();
    String getTag();
    boolean isDoubbleBinding();
    void notifyDataChange();
    void set(Object p0, String p1);
}
