/*
 * Holds one message channel as mapped from an mtop response: its id, tag list, do-not-disturb
 * flag, display mode, latest message and unread count. The private fields are reached through
 * plain getters and setters. displayMode and unreadCount are also public, and unreadCount has no
 * accessor, so callers read and write it directly.
 */
package com.alibaba.wireless.msg.messagev2.businessmodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Channel Model  mtop -> model
 */
public class AgooPullChannel implements IMTOPDataObject {

    //频道id
    private String channelId;
    //标签列表
    private List<String> channelTagList;
    //频道是否免打扰
    private boolean isDisturb;
    //频道展示方式
    public String displayMode;
    //最后一条消息
    private AgooPullLatestMsg message;
    //未读数
    public int unreadCount;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public List<String> getChannelTagList() {
        return channelTagList;
    }

    public void setChannelTagList(List<String> channelTagList) {
        this.channelTagList = channelTagList;
    }

    public boolean isDisturb() {
        return isDisturb;
    }

    public void setDisturb(boolean disturb) {
        isDisturb = disturb;
    }

    /**
     * The reference is stored as given, so later changes to that message object show through this
     * channel.
     */
    public void setMessage(AgooPullLatestMsg message) {
        this.message = message;
    }

    public AgooPullLatestMsg getMessage() {
        return message;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }
}
