/*
 * Wraps the chat room start payload as an mtop response; getData overrides BaseOutDo's accessor
 * and returns StartChatRoomResponseData.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 *
 * 直播间视频聊天
 *
 */
public class StartChatRoomResponse extends BaseOutDo {

    private StartChatRoomResponseData data;


    @Override
    public StartChatRoomResponseData getData() {
        return data;
    }

    public void setData(StartChatRoomResponseData data) {
        this.data = data;
    }
}
