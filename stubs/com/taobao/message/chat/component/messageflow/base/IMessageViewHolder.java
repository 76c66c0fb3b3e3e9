// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.base.IMessageViewHolder (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.base;

import android.content.Context;
import android.view.ViewGroup;

public interface IMessageViewHolder<T> {
    void onBindViewHolder(Object p0, T p1, int p2);
    Object getEventProcessor();
    T onCreateViewHolder(Context p0, ViewGroup p1, int p2);
}
