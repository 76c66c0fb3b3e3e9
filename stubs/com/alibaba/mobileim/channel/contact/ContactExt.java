// Stand-in for the IM SDK class ContactExt (com.alibaba.mobileim.channel.contact.ContactExt): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.channel.contact;

public class ContactExt {
    private String displayName;
    private int type;
    private int index;
    private String displayContent;
    private String action;

    public void setDisplayName(String p0) {
        this.displayName = p0;
    }

    public void setType(int p0) {
        this.type = p0;
    }

    public void setIndex(int p0) {
        this.index = p0;
    }

    public void setDisplayContent(String p0) {
        this.displayContent = p0;
    }

    public void setAction(String p0) {
        this.action = p0;
    }
}
