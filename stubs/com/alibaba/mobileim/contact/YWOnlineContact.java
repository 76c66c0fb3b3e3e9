// Stand-in for the IM SDK class YWOnlineContact (com.alibaba.mobileim.contact.YWOnlineContact): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.contact;

public class YWOnlineContact {
    private int onlineStatus;

    public void setOnlineStatus(int p0) {
        this.onlineStatus = p0;
    }
}
