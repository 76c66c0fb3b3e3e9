// Stand-in for the message SDK class com.taobao.message.datasdk.facade.inter.AbstractConversationEventListenerWithDataCompose (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.tools.event.Event;

public class AbstractConversationEventListenerWithDataCompose {
    public void onConversationCreate(Object p0) { }
    public void onConversationUpdate(Object p0) { }
    public void onEvent(Event p0) { }
}
