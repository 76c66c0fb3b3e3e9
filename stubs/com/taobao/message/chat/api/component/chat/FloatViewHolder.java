// Stand-in for the message SDK class com.taobao.message.chat.api.component.chat.FloatViewHolder (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.api.component.chat;

public class FloatViewHolder {
    public Object influenceHeight;
    public Object priority;
    public Object showIndex;
    public Object view;
}
