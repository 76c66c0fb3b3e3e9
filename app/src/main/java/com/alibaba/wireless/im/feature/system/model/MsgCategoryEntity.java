/*
 * Serializable node for one message category or channel. It holds ids, display strings, an unread
 * count, notification and subscription flags, a pin time, a digest message and a list of child
 * nodes of the same type, so entries can form a tree. equals and hashCode cover every field and
 * reach into the children through ArrayList, so comparing or hashing a node walks its whole
 * subtree. On a new instance isSubscribe is true, the other flags are false and the numbers are
 * zero.
 */
package com.alibaba.wireless.im.feature.system.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class MsgCategoryEntity implements Serializable {
    /**
     * 类目ID
     */
    public long cateId = 0;
    /**
     * 通道ID
     */
    public String channelId;
    /**
     * 子通道列表
     */
    public ArrayList<MsgCategoryEntity> childChannelConfigDtoList;
    /**
     * 描述
     */
    public String desc;
    /**
     * 展示形式
     */
    public String displayMode;
    /**
     * ICON显示
     */
    public String icon;
    /**
     * 是否已退订
     */
    public boolean isCancelSubsribe = false;
    /**
     * 是否免打扰
     */
    public boolean isDisturb = false;
    /**
     * 是否通知
     */
    public boolean isNotify = false;
    /**
     * 是否为订阅状态
     */
    public boolean isSubscribe = true;
    /**
     * 是否置顶
     */
    public boolean isTop = false;
    /**
     * 跳转链接
     */
    public String link;
    /**
     * 名称
     */
    public String name;
    /**
     * 父ID
     */
    public long pid = 0;
    /**
     * 置顶时间
     */
    public long topTime = 0;
    /**
     * 未读数
     */
    public int unreadCnt = 0;

    /**
     * Compared, hashed and printed through MsgEntity's own equals, hashCode and toString.
     */
    public MsgEntity messageDigest;

    /**
     * Leaves the field defaults: all strings, the digest and the child list null, isSubscribe
     * true, the other flags false, the numbers zero.
     */
    public MsgCategoryEntity() {
    }



    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MsgCategoryEntity)) {
            return false;
        }
        MsgCategoryEntity other = (MsgCategoryEntity)o;
        // Cheap numeric id checks come first so that most unequal pairs fail early. Every string
        // is compared with String.equals and every flag by value. The child list comes last:
        // ArrayList.equals needs the same size and pairwise equal elements in the same order, so
        // the same children in another order do not match.
        return ( this.cateId == other.cateId)
                && ( this.pid == other.pid)
                && this.channelId.equals(other.channelId)
                && this.name.equals(other.name)
                && this.desc.equals(other.desc)
                && this.icon.equals(other.icon)
                && this.link.equals(other.link)
                && this.displayMode.equals(other.displayMode)
                && ( this.unreadCnt == other.unreadCnt)
                && ( this.isDisturb == other.isDisturb)
                && ( this.isNotify == other.isNotify)
                && ( this.isCancelSubsribe == other.isCancelSubsribe)
                && ( this.isSubscribe == other.isSubscribe)
                && ( this.isTop == other.isTop)
                && ( this.topTime == other.topTime)
                && this.messageDigest.equals(other.messageDigest)
                && this.childChannelConfigDtoList.equals(other.childChannelConfigDtoList);
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // Longs are folded as in Long.hashCode; for example cateId 3 contributes 3, since 3 >>> 32
        // is 0.
        hash = hash * 31 + ((int)(this.cateId ^ this.cateId >>> 32));
        hash = hash * 31 + ((int)(this.pid ^ this.pid >>> 32));
        hash = hash * 31 + this.channelId.hashCode();
        hash = hash * 31 + this.name.hashCode();
        hash = hash * 31 + this.desc.hashCode();
        hash = hash * 31 + this.icon.hashCode();
        hash = hash * 31 + this.link.hashCode();
        hash = hash * 31 + this.displayMode.hashCode();
        // The unread count is added as it is, and each flag adds 1 when true or 0 when false.
        // Overflowing int arithmetic wraps around in Java rather than throwing.
        hash = hash * 31 + this.unreadCnt;
        hash = hash * 31 + (this.isDisturb ? 1: 0);
        hash = hash * 31 + (this.isNotify ? 1: 0);
        hash = hash * 31 + (this.isCancelSubsribe ? 1: 0);
        hash = hash * 31 + (this.isSubscribe ? 1: 0);
        hash = hash * 31 + (this.isTop ? 1: 0);
        hash = hash * 31 + (int)(this.topTime ^ this.topTime >>> 32);
        hash = hash * 31 + this.messageDigest.hashCode();
        // List.hashCode starts at 1 and multiplies by 31 per element, so the result depends on
        // child order and calls each child's hashCode in turn.
        hash = hash * 31 + this.childChannelConfigDtoList.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        // Prints every field, including the digest and each child through their own toString, so
        // the output grows with the size of the subtree.
        return "MsgCategoryEntity{" +
                "cateId=" + cateId +
                ",pid=" + pid +
                ",channelId=" + channelId +
                ",name=" + name +
                ",desc=" + desc +
                ",icon=" + icon +
                ",link=" + link +
                ",displayMode=" + displayMode +
                ",unreadCnt=" + unreadCnt +
                ",isDisturb=" + isDisturb +
                ",isNotify=" + isNotify +
                ",isCancelSubsribe=" + isCancelSubsribe +
                ",isSubscribe=" + isSubscribe +
                ",isTop=" + isTop +
                ",topTime=" + topTime +
                ",messageDigest=" + messageDigest +
                ",childChannelConfigDtoList=" + childChannelConfigDtoList +
                "}";
    }






    /**
     * Sets every field from the arguments in the same order that equals uses, not the order of the
     * field declarations. The five boolean arguments are adjacent and share one type, so a swapped
     * pair still compiles. The child list is stored by reference, not copied.
     */
    public MsgCategoryEntity(
        long _cateId,
        long _pid,
        String _channelId,
        String _name,
        String _desc,
        String _icon,
        String _link,
        String _displayMode,
        int _unreadCnt,
        boolean _isDisturb,
        boolean _isNotify,
        boolean _isCancelSubsribe,
        boolean _isSubscribe,
        boolean _isTop,
        long _topTime,
        MsgEntity _messageDigest,
        ArrayList<MsgCategoryEntity> _childChannelConfigDtoList
    ) {
        this.cateId = _cateId;
        this.pid = _pid;
        this.channelId = _channelId;
        this.name = _name;
        this.desc = _desc;
        this.icon = _icon;
        this.link = _link;
        this.displayMode = _displayMode;
        this.unreadCnt = _unreadCnt;
        this.isDisturb = _isDisturb;
        this.isNotify = _isNotify;
        this.isCancelSubsribe = _isCancelSubsribe;
        this.isSubscribe = _isSubscribe;
        this.isTop = _isTop;
        this.topTime = _topTime;
        this.messageDigest = _messageDigest;
        this.childChannelConfigDtoList = _childChannelConfigDtoList;
    }

    public long getCateId() {
        return this.cateId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    /**
     * Returns the stored list itself; changes made through it alter this entity's equality and
     * hash.
     */
    public ArrayList<MsgCategoryEntity> getChildChannelConfigDtoList() {
        return this.childChannelConfigDtoList;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDisplayMode() {
        return this.displayMode;
    }

    public String getIcon() {
        return this.icon;
    }

    /**
     * Boolean getters keep the field names, so each one is named getIs followed by the rest of the
     * field name.
     */
    public boolean getIsCancelSubsribe() {
        return this.isCancelSubsribe;
    }

    public boolean getIsDisturb() {
        return this.isDisturb;
    }

    public boolean getIsNotify() {
        return this.isNotify;
    }

    public boolean getIsSubscribe() {
        return this.isSubscribe;
    }

    public boolean getIsTop() {
        return this.isTop;
    }

    public String getLink() {
        return this.link;
    }

    public MsgEntity getMessageDigest(){
        return this.messageDigest;
    }

    public String getName() {
        return this.name;
    }

    public long getPid() {
        return this.pid;
    }

    public long getTopTime() {
        return this.topTime;
    }

    public int getUnreadCnt() {
        return this.unreadCnt;
    }
}
