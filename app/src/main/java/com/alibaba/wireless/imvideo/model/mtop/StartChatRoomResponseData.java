/*
 * Chat room start payload: the result holds a unique id, an error message and a boxed success flag
 * that may be null.
 */
package com.alibaba.wireless.imvideo.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 * 直播间视频聊天
 *
 */
public class StartChatRoomResponseData implements IMTOPDataObject {

    public ResultDTO result;

    public static class ResultDTO {

        public String uniqueId;
        public String errorMsg;
        public Boolean success;
    }
}
