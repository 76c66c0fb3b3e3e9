package com.taobao.message.groupchat.groupat;

import java.io.Serializable;

/**
 * One row of the group's @-mention list: a member (or the "everyone" entry), as GroupAtHelper
 * builds it from the group members and hands it to GroupAtActivity in the intent.
 */
public class MessageBoxShareContact implements Serializable {

    private String userId;
    private String nick;
    private String displayName;
    private String headUrl;
    private int headIcon;
    private int contactType;
    private long updateTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(int headIcon) {
        this.headIcon = headIcon;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
