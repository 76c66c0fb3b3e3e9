package com.alibaba.wireless.imvideo.model;

import java.io.Serializable;

/**
 * A video call that came in while the app was away: its channel, call id, caller and extras (a
 * JSON text of ExtraInfo).
 */
public class VideoChatOffInfo implements Serializable {
    private String channelId;
    private String callId;
    private UserInfo callerUserInfo;
    private String ext;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public UserInfo getCallerUserInfo() {
        return callerUserInfo;
    }

    public void setCallerUserInfo(UserInfo callerUserInfo) {
        this.callerUserInfo = callerUserInfo;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
