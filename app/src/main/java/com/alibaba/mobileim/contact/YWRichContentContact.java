// Stand-in for the IM SDK class YWRichContentContact (com.alibaba.mobileim.contact.YWRichContentContact): a contact of the
// contact cache as the kit shows it (name, id, app key, avatar of the contact it wraps: the tree's Contact, or a plain
// app contact when the cache has none). It names the tree's Contact, so it stays in src/main/java.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.lib.model.contact.Contact;

public class YWRichContentContact implements IYWContact {
    private final IYWContact contact;

    public YWRichContentContact(Contact contact) {
        this.contact = contact;
    }

    public YWRichContentContact(IYWContact contact) {
        this.contact = contact;
    }

    @Override
    public String getShowName() {
        return contact.getShowName();
    }

    @Override
    public String getUserId() {
        return contact.getUserId();
    }

    @Override
    public String getAppKey() {
        return contact.getAppKey();
    }

    @Override
    public String getAvatarPath() {
        return contact.getAvatarPath();
    }
}
