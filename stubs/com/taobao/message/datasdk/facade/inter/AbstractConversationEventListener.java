// Stand-in for the message SDK class com.taobao.message.datasdk.facade.inter.AbstractConversationEventListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;
import java.util.List;

public class AbstractConversationEventListener {
    public void addInputStatusNotifyListener(Object p0) { }
    public String getInputStatusText(int p0) { return null; }
    public void init() { }
    public void onConversationCreate(Object p0) { }
    public void onConversationDelete(Object p0) { }
    public void onConversationRefreshed(Object p0) { }
    public void onConversationUpdate(Object p0) { }
    public void onDeleteAllConversation() { }
    public void onMarkAllConversationReaded() { }
    public void onPeerInputStatusChg(String p0, int p1) { }
    public void removeInputStatusNotifyListener() { }
    public void sendInputStatus(String p0, String p1, int p2) { }
    public void unInit() { }
    public void onConversationCreate(List<Conversation> p0) { }
    public void onConversationDelete(List<NtfConversationDelete> p0) { }
    public void onConversationRefreshed(List<Conversation> p0) { }
    public void onConversationUpdate(List<NtfConversationUpdate> p0) { }
}
