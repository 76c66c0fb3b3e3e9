// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.dataCompose.IConversationDataCompose (outside code, not in the tree):
// composes conversations for display (their view data filled in) before they reach the listeners and callbacks;
// local tells whether the conversations come from the local store.
package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;
import java.util.Map;

public interface IConversationDataCompose {
    void handleConv(List<Conversation> convs, Map<String, Object> params, boolean local, DataCallback<List<Conversation>> callback);
}
