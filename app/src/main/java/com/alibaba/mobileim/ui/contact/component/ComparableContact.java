// Stand-in for the IM SDK class ComparableContact (com.alibaba.mobileim.ui.contact.component.ComparableContact): a
// contact of the kit's contact list, the tree's sortable, searchable ComparableContact (whose long id is the app key's
// prefix and the id) with the online status the list shows. It extends the tree's class, so it stays in src/main/java.
package com.alibaba.mobileim.ui.contact.component;

import com.alibaba.mobileim.utility.AccountInfoTools;

public class ComparableContact extends com.alibaba.mobileim.gingko.model.contact.ComparableContact {
    private int onlineStatus;

    public ComparableContact(String showName, String userId, String avatarPath, String appKey) {
        super(showName, userId, avatarPath, appKey, prefix(appKey));
    }

    private static String prefix(String appKey) {
        String prefix = AccountInfoTools.getPrefix(appKey);
        return prefix == null ? "" : prefix;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
