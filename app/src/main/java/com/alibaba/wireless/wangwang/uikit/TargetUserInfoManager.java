package com.alibaba.wireless.wangwang.uikit;

/**
 * The user on the other side of the open chat, as the chat title last loaded it: ids, avatar, and
 * whether voice and video calls with them are allowed. Empty until a chat has loaded it.
 */
public class TargetUserInfoManager {

    private static volatile TargetUserInfoManager instance;

    private volatile String loginId;
    private volatile String userId;
    private volatile String userIconUrl;
    private volatile boolean audioAuth;
    private volatile boolean videoAuth;

    public static TargetUserInfoManager getInstance() {
        if (instance == null) {
            synchronized (TargetUserInfoManager.class) {
                if (instance == null) {
                    instance = new TargetUserInfoManager();
                }
            }
        }
        return instance;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public boolean isAudioAuth() {
        return audioAuth;
    }

    public void setAudioAuth(boolean audioAuth) {
        this.audioAuth = audioAuth;
    }

    public boolean isVideoAuth() {
        return videoAuth;
    }

    public void setVideoAuth(boolean videoAuth) {
        this.videoAuth = videoAuth;
    }
}
