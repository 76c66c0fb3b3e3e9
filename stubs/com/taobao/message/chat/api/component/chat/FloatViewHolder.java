// Stand-in for the message SDK class com.taobao.message.chat.api.component.chat.FloatViewHolder (outside code, not in the tree):
// a header view floating above the chat input: the view, whether it takes height from the message flow, its
// priority (a higher one replaces a lower) and its index among the headers (-1: at the end).
package com.taobao.message.chat.api.component.chat;

import android.view.View;

public class FloatViewHolder {
    public boolean influenceHeight;
    public int priority;
    public int showIndex;
    public View view;
}
