// Stand-in for the message SDK class com.taobao.message.message_open_api.core.observer.ConversationEventObserver (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.message_open_api.core.IObserver;

public class ConversationEventObserver {
    public ConversationEventObserver() {
    }
    public ConversationEventObserver(String p0, IObserver p1) {
    }
    public void subscribe(Object p0) { }
    public void unsubscribe() { }
}
