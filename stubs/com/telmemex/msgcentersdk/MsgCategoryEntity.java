// Stand-in for the outside class MsgCategoryEntity (com.telmemex.msgcentersdk, not served): the members that the app calls, with plain default answers.
package com.telmemex.msgcentersdk;

public class MsgCategoryEntity {
    public MsgCategoryEntity() {
    }

    public Object isNotify;

    public Object isSubscribe;

    public <T> T getCateId() {
        return null;
    }

    public <T> T getDesc() {
        return null;
    }

    public java.lang.String getIcon() {
        return null;
    }

    public boolean getIsNotify() {
        return false;
    }

    public boolean getIsSubscribe() {
        return false;
    }

    public java.lang.String getName() {
        return null;
    }

    public <T> T getPid() {
        return null;
    }
}
