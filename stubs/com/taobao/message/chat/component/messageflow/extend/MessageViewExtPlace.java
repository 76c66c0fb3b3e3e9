// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.extend.MessageViewExtPlace (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.extend;

public class MessageViewExtPlace {
    public Object height;
    public Object place;
    public Object resourceId;
    public Object type;
    public Object width;
}
