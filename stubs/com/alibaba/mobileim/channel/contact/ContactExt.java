// Stand-in for the IM SDK class ContactExt (com.alibaba.mobileim.channel.contact.ContactExt): an extra line of a contact's profile; the values the app sets are kept and handed back.
package com.alibaba.mobileim.channel.contact;

public class ContactExt implements IContactExt {
    private String displayName;
    private String displayContent;
    private String action;
    private int type;
    private int index;

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getDisplayContent() {
        return displayContent;
    }

    public void setDisplayContent(String displayContent) {
        this.displayContent = displayContent;
    }

    @Override
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
