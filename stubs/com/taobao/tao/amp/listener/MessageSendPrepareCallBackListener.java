// Stand-in for the IM SDK interface MessageSendPrepareCallBackListener (com.taobao.tao.amp.listener.MessageSendPrepareCallBackListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.taobao.tao.amp.listener;

public interface MessageSendPrepareCallBackListener {
    void onPrepare(com.taobao.wireless.amp.im.api.model.AMPMessage ampMessage, boolean isCachedMessageId);

    void onSuccess(com.taobao.wireless.amp.im.api.model.AMPMessage ampMessage);

    void onFail(com.taobao.wireless.amp.im.api.model.AMPMessage ampMessage, String error);

    void onProgress(com.taobao.wireless.amp.im.api.model.AMPMessage ampMessage, int progress);
}
