// Stand-in for the IM SDK class ContactInGroup (com.taobao.tao.amp.db.model.ContactInGroup): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.db.model;

@SuppressWarnings("unchecked")
public class ContactInGroup {
    private Object userId;
    private Object headUrl;
    private Object groupUserName;

    public <T> T getUserId() {
        return (T) userId;
    }

    public <T> T getHeadUrl() {
        return (T) headUrl;
    }

    public <T> T getGroupUserName() {
        return (T) groupUserName;
    }
}
