// Stand-in for the outside class MsgCategoryEntity (com.telmemex.msgcentersdk, not served): a message category (channel)
// as the message-centre SDK hands it out: its id, parent id, name, description, icon, and whether it notifies and is
// subscribed. (The tree has the same entity as com.alibaba.wireless.im.feature.system.model.MsgCategoryEntity; the
// types here follow it.)
package com.telmemex.msgcentersdk;

public class MsgCategoryEntity {
    public MsgCategoryEntity() {
    }

    private long cateId;

    private long pid;

    private String name;

    private String desc;

    private String icon;

    public boolean isNotify;

    public boolean isSubscribe = true;

    public long getCateId() {
        return cateId;
    }

    public String getDesc() {
        return desc;
    }

    public java.lang.String getIcon() {
        return icon;
    }

    public boolean getIsNotify() {
        return isNotify;
    }

    public boolean getIsSubscribe() {
        return isSubscribe;
    }

    public java.lang.String getName() {
        return name;
    }

    public long getPid() {
        return pid;
    }
}
