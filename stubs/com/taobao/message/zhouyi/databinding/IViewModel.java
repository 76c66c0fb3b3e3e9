// Stand-in for the message SDK interface com.taobao.message.zhouyi.databinding.IViewModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding;

import com.taobao.message.kit.eventbus.EventBus;

public interface IViewModel {
    EventBus getEventBus();
    IObserableField getValue(String p0);
    void notifySyncManager();
}
