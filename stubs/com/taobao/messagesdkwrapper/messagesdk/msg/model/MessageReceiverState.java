// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverState (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class MessageReceiverState {
    private Object mUnread;
    private Object mRead;
    public Object getRead() { return mRead; }
    public Object getUnread() { return mUnread; }
}
