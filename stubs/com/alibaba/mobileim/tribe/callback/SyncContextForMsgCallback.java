// Stand-in for the IM SDK class SyncContextForMsgCallback (com.alibaba.mobileim.tribe.callback.SyncContextForMsgCallback): the answer to the load of the messages around a message: the conversation it is for (the kit's YWConversation) and the caller's callback, to which the answer, its progress or its error is handed on.
package com.alibaba.mobileim.tribe.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class SyncContextForMsgCallback implements IWxCallback {
    private final Object conversation;
    private final IWxCallback callback;

    public SyncContextForMsgCallback(Object conversation, IWxCallback callback) {
        this.conversation = conversation;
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
