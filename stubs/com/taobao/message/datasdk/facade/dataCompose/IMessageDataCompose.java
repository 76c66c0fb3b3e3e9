// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.dataCompose.IMessageDataCompose (outside code, not in the tree):
// composes messages for display (their view data filled in) before they reach the listeners and callbacks;
// local tells whether the messages come from the local store.
package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

public interface IMessageDataCompose {
    void handleMsg(List<Message> msgs, Map<String, Object> params, boolean local, DataCallback<List<Message>> callback);
}
