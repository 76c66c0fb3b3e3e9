/*
 * Mtop data object for the video chat off result: the caller's CallerUserInfo, a call id, a
 * channel id and an extension string, all private and reached through plain getters and setters.
 */
package com.alibaba.wireless.imvideo.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 视频聊天关闭返回数据
 */
public class VideoChatOffInfo implements IMTOPDataObject {

    /**
     * 会员信息
     */
    private CallerUserInfo callerUserInfo;
    /**
     * 会话ID
     */
    private String callId;

    /**
     * 频道id
     */
    private String channelId;

    /***
     * 扩展信息
     */
    private String ext;

    public CallerUserInfo getCallerUserInfo() {
        return callerUserInfo;
    }

    public void setCallerUserInfo(CallerUserInfo callerUserInfo) {
        this.callerUserInfo = callerUserInfo;
    }

    /**
     * The extension stays an unparsed string; nothing in this class reads or checks its contents.
     */
    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getCallId() {
        return this.callId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return this.channelId;
    }

}
