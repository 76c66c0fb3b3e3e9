package com.alibaba.mobileim.ui.comparator;

import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;

/**
 * Orders contacts that are online before the others, and each group by spelling as
 * {@link MySpellComparator} does. A contact that carries no online status counts as offline.
 */
public class MySpellWithOnlineComparator extends MySpellComparator {

    private static boolean isOnline(IContact contact) {
        return contact instanceof IWxContact
                && ((IWxContact) contact).getOnlineStatus() == IContact.ONLINESTATUS_ONLINE;
    }

    @Override
    public int compare(IContact lhs, IContact rhs) {
        if (lhs != null && rhs != null) {
            boolean lhsOnline = isOnline(lhs);
            if (lhsOnline != isOnline(rhs)) {
                return lhsOnline ? -1 : 1;
            }
        }
        return super.compare(lhs, rhs);
    }
}
