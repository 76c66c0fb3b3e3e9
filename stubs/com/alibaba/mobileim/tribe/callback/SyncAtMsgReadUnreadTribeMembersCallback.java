// Stand-in for the IM SDK class SyncAtMsgReadUnreadTribeMembersCallback (com.alibaba.mobileim.tribe.callback.SyncAtMsgReadUnreadTribeMembersCallback): the answer to the query of which group members read an @-message: the account or context and the group conversation it is for (the tree's types), the message, and the caller's callback, to which the answer, its progress or its error is handed on.
package com.alibaba.mobileim.tribe.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class SyncAtMsgReadUnreadTribeMembersCallback implements IWxCallback {
    private final Object account;
    private final Object conversation;
    private final com.alibaba.mobileim.conversation.YWMessage message;
    private final IWxCallback callback;

    public SyncAtMsgReadUnreadTribeMembersCallback(Object account, Object conversation, com.alibaba.mobileim.conversation.YWMessage message, IWxCallback callback) {
        this.account = account;
        this.conversation = conversation;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object... result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(int code, String info) {
        if (callback != null) {
            callback.onError(code, info);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }
}
