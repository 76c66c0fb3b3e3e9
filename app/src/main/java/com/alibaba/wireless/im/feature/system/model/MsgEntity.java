package com.alibaba.wireless.im.feature.system.model;

import java.io.Serializable;

/**
 * The digest of the latest message of a category: its title and when it was sent.
 */
public final class MsgEntity implements Serializable {
    /**
     * 标题
     */
    public String title;
    /**
     * 发送时间
     */
    public long sendTime = 0;

    public MsgEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
