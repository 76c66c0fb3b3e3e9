/*
 * Holds the video-chat identity answer: audio, video and phone permission flags, a reason text for
 * missing audio or video permission, a success flag, and nested target-user and phone details.
 * Each field has one getter and one setter and no other logic. Until they are set, the booleans
 * read false and the objects read null.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WWVideoChatIdentityData implements IMTOPDataObject {
    /**
     * Each permission flag is paired with the reason field that follows it; nothing here enforces
     * that a reason is present when the flag is false.
     */
    private boolean         audioAuth;
    private String          audioNoAuthReason;
    private boolean         videoAuth;
    private String          videoNoAuthReason;
    private boolean         success;
    /**
     * Stays null when it is not set, so callers must check it before reading any nested value.
     */
    private TargetUserInfo  targetUserInfo;
    private PhoneExtend     phoneExtend;
    private boolean         phoneAuth;

    public void setAudioAuth(boolean audioAuth) {
        this.audioAuth = audioAuth;
    }

    /**
     * Boolean getters use the get prefix instead of is, and any bean mapping of this class relies
     * on these exact names.
     */
    public boolean getAudioAuth() {
        return this.audioAuth;
    }

    public void setAudioNoAuthReason(String audioNoAuthReason) {
        this.audioNoAuthReason = audioNoAuthReason;
    }

    public String getAudioNoAuthReason() {
        return this.audioNoAuthReason;
    }

    public void setVideoAuth(boolean videoAuth) {
        this.videoAuth = videoAuth;
    }

    public boolean getVideoAuth() {
        return this.videoAuth;
    }

    public void setVideoNoAuthReason(String videoNoAuthReason) {
        this.videoNoAuthReason = videoNoAuthReason;
    }

    public String getVideoNoAuthReason() {
        return this.videoNoAuthReason;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return this.success;
    }

    public void setPhoneAuth(boolean phoneAuth) {
        this.phoneAuth = phoneAuth;
    }

    public boolean getPhoneAuth() {
        return this.phoneAuth;
    }

    public void setTargetUserInfo(TargetUserInfo targetUserInfo) {
        this.targetUserInfo = targetUserInfo;
    }

    public TargetUserInfo getTargetUserInfo() {
        return this.targetUserInfo;
    }

    public void setPhoneExtend(PhoneExtend phoneExtend) {
        this.phoneExtend = phoneExtend;
    }

    public PhoneExtend getPhoneExtend() {
        return this.phoneExtend;
    }
}
