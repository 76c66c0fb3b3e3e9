// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.base.IMessageViewHolder (outside code, not in the tree):
// builds and binds a message row's holder T; only the members that the app's files use.
package com.taobao.message.chat.component.messageflow.base;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.EventProcessor;

public interface IMessageViewHolder<T> {
    void onBindViewHolder(MessageVO p0, T p1, int p2);
    EventProcessor getEventProcessor();
    T onCreateViewHolder(Context p0, ViewGroup p1, int p2);
}
