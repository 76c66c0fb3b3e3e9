// Stand-in for the message SDK class com.taobao.message.zhouyi.databinding.observable.LinkObserver (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.observable;

public class LinkObserver {
    public void update(Object p0, Object p1) { }
}
