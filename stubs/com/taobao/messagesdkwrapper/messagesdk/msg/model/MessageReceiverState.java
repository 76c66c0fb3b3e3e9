// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverState (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class MessageReceiverState {
    public Object getRead() { return null; }
    public Object getUnread() { return null; }
}
