// Stand-in for the message SDK class com.taobao.message.datasdk.facade.inter.impl.ConvFilterDataCallback (outside code, not in the tree):
// a conversation-list callback that passes on to the wrapped one only the conversations that can be shown (not null,
// with a conversation code); the ones it drops are logged for the account (identifier).
package com.taobao.message.datasdk.facade.inter.impl;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConvFilterDataCallback implements DataCallback<List<Conversation>> {
    private static final String TAG = "ConvFilterDataCallback";

    private final String identifier;
    private final DataCallback<List<Conversation>> callback;

    public ConvFilterDataCallback(String identifier, DataCallback<List<Conversation>> callback) {
        this.identifier = identifier;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onData(List<Conversation> data) {
        if (callback == null) {
            return;
        }
        if (data == null) {
            callback.onData(null);
            return;
        }
        List<Conversation> kept = new ArrayList<Conversation>(data.size());
        for (Conversation conversation : data) {
            if (conversation != null && conversation.getConversationCode() != null) {
                kept.add(conversation);
            }
        }
        if (kept.size() != data.size()) {
            MessageLog.e(TAG, identifier + " dropped " + (data.size() - kept.size()) + " conversations");
        }
        callback.onData(kept);
    }

    @Override
    public void onError(String code, String info, Object obj) {
        if (callback != null) {
            callback.onError(code, info, obj);
        }
    }
}
