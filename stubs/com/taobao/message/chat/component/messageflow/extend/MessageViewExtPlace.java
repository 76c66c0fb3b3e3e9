// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.extend.MessageViewExtPlace (outside code, not in the tree):
// where and how a message row shows an extra icon (place, type, size in px, drawable id); only the members that the app's files use.
package com.taobao.message.chat.component.messageflow.extend;

public class MessageViewExtPlace {
    public int height;
    public int place;
    public int resourceId;
    public int type;
    public int width;
}
