/*
 * Response wrapper for the chat scene call; getData is overridden to return the typed
 * ChatSceneResponseData payload.
 */
package com.alibaba.wireless.im.service.message.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChatSceneResponse extends BaseOutDo{

    private ChatSceneResponseData data;

    @Override
    public ChatSceneResponseData getData() {
        return data;
    }

    public void setData(ChatSceneResponseData data) {
        this.data = data;
    }
}
