package com.alibaba.wireless.im.feature.system.model;

import java.io.Serializable;

/**
 * The settings of one channel: its box side (pinned, do-not-disturb) and its push side (notify).
 * A channel without a box id is reached by its push id.
 */
public final class MsgChannelStatusSettingEntity implements Serializable {
    public long boxChannelId = 0;
    public long pushChannelId = 0;
    public String channelName;
    public String channelIcon;
    public boolean boxIsTop = false;
    public boolean boxIsDisturb = false;
    public boolean pushIsNotify = false;

    public MsgChannelStatusSettingEntity() {
    }

    public long getBoxChannelId() {
        return boxChannelId;
    }

    public void setBoxChannelId(long boxChannelId) {
        this.boxChannelId = boxChannelId;
    }

    public long getPushChannelId() {
        return pushChannelId;
    }

    public void setPushChannelId(long pushChannelId) {
        this.pushChannelId = pushChannelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public boolean getBoxIsTop() {
        return boxIsTop;
    }

    public void setBoxIsTop(boolean boxIsTop) {
        this.boxIsTop = boxIsTop;
    }

    public boolean getBoxIsDisturb() {
        return boxIsDisturb;
    }

    public void setBoxIsDisturb(boolean boxIsDisturb) {
        this.boxIsDisturb = boxIsDisturb;
    }

    public boolean getPushIsNotify() {
        return pushIsNotify;
    }

    public void setPushIsNotify(boolean pushIsNotify) {
        this.pushIsNotify = pushIsNotify;
    }
}
