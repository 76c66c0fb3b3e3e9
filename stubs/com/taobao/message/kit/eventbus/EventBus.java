// Stand-in for the message SDK class com.taobao.message.kit.eventbus.EventBus (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.eventbus;

import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;

public class EventBus {
    public static EventBus getDefault() { return null; }
    public boolean isRegistered(Object p0) { return false; }
    public void post(LifecycleEvent p0) { }
    public void register(Object p0) { }
    public void unregister(Object p0) { }
}
