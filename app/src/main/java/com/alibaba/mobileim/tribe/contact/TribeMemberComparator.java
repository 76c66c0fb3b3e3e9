// Stand-in for the IM SDK class TribeMemberComparator (com.alibaba.mobileim.tribe.contact.TribeMemberComparator): the
// order of a group's members: the host first, then the admins (their id tag), then the rest by first letter (letters
// before others) and by name. It orders the kit's IWxContact, which stays in src/main/java, so it does too.
package com.alibaba.mobileim.tribe.contact;

import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;

import java.text.Collator;
import java.util.Comparator;

public class TribeMemberComparator implements Comparator<IWxContact> {
    private static final Collator COLLATOR = Collator.getInstance();

    private static int rank(IWxContact c) {
        int tag = c.getIdTag();
        if ((tag & IContact.IDTRIBETAG_HOST) != 0) {
            return 0;
        }
        if ((tag & IContact.IDTRIBETAG_ADMIN) != 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public int compare(IWxContact a, IWxContact b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }
        int r = rank(a) - rank(b);
        if (r != 0) {
            return r;
        }
        if (a.isFirstCharEnglish() != b.isFirstCharEnglish()) {
            return a.isFirstCharEnglish() ? -1 : 1;
        }
        String fa = a.getFirstChar() == null ? "" : a.getFirstChar();
        String fb = b.getFirstChar() == null ? "" : b.getFirstChar();
        int f = fa.compareToIgnoreCase(fb);
        if (f != 0) {
            return f;
        }
        String na = a.getShowName() == null ? "" : a.getShowName();
        String nb = b.getShowName() == null ? "" : b.getShowName();
        return COLLATOR.compare(na, nb);
    }
}
