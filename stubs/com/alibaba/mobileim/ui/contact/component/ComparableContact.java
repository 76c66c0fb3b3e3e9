// Stand-in for the IM SDK class ComparableContact (com.alibaba.mobileim.ui.contact.component.ComparableContact): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.ui.contact.component;

@SuppressWarnings("unchecked")
public class ComparableContact {
    private int onlineStatus;
    private String showName;
    private Object userId;
    private Object appKey;

    public void setOnlineStatus(int p0) {
        this.onlineStatus = p0;
    }

    public void setShowName(String p0) {
        this.showName = p0;
    }

    public void generateSpell() {
    }

    public <T> T getUserId() {
        return (T) userId;
    }

    public <T> T getAppKey() {
        return (T) appKey;
    }
}
