/*
 * Serializable value holder for the header of a message card: an icon, a send time and a title.
 * equals and hashCode both cover all three fields, the time compared by number and the strings by
 * String.equals. sendTime defaults to 0.
 */
package com.alibaba.wireless.im.feature.system.model;

import java.io.Serializable;

/**
 * 消息内容卡片的头部
 */
public final class CardHead implements Serializable {
    /**
     * ICON
     */
    public String icon;
    /**
     * 消息发送时间
     */
    public long sendTime = 0;
    /**
     * 卡片题目
     */
    public String title;

    public CardHead() {
    }



    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CardHead)) {
            return false;
        }
        CardHead other = (CardHead)o;
        // sendTime is compared as a number, the two strings with String.equals.
        return this.icon.equals(other.icon)
                && ( this.sendTime == other.sendTime)
                && this.title.equals(other.title);
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = hash * 31 + this.icon.hashCode();
        // Folds the long into an int the same way Long.hashCode does, because >>> binds tighter
        // than ^. For example, sendTime 4294967301 (2^32 + 5) gives 4294967301 ^ 1 = 4294967300,
        // which casts to 4.
        hash = hash * 31 + (int)(this.sendTime ^ this.sendTime >>> 32);
        hash = hash * 31 + this.title.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "CardHead{" +
                "icon=" + icon +
                ",sendTime=" + sendTime +
                ",title=" + title +
                "}";
    }






    /**
     * Stores the arguments as given, in the order icon, sendTime, title.
     */
    public CardHead(
        String _icon,
        long _sendTime,
        String _title
    ) {
        this.icon = _icon;
        this.sendTime = _sendTime;
        this.title = _title;
    }

    public String getIcon() {
        return this.icon;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public String getTitle() {
        return this.title;
    }
}
