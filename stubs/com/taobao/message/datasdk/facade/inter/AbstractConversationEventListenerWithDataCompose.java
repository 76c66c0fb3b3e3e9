// Stand-in for the message SDK class com.taobao.message.datasdk.facade.inter.AbstractConversationEventListenerWithDataCompose (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;
import java.util.List;

public class AbstractConversationEventListenerWithDataCompose {
    public void onConversationCreate(Object p0) { }
    public void onConversationUpdate(Object p0) { }
    public void onEvent(Event p0) { }
    public void onConversationCreate(List<Conversation> p0) { }
    public void onConversationUpdate(List<NtfConversationUpdate> p0) { }
}
