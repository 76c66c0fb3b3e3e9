package com.alibaba.mobileim.ui.comparator;

import com.alibaba.mobileim.gingko.presenter.contact.IContact;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders contacts by spelling: names that start with an English letter before the others, then by
 * first letter (case ignored), then by show name (Chinese names by pinyin). Nulls go last.
 */
public class MySpellComparator implements Comparator<IContact> {

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(IContact lhs, IContact rhs) {
        if (lhs == rhs) {
            return 0;
        }
        if (lhs == null) {
            return 1;
        }
        if (rhs == null) {
            return -1;
        }
        if (lhs.isFirstCharEnglish() != rhs.isFirstCharEnglish()) {
            return lhs.isFirstCharEnglish() ? -1 : 1;
        }
        String lhsFirst = lhs.getFirstChar() == null ? "" : lhs.getFirstChar();
        String rhsFirst = rhs.getFirstChar() == null ? "" : rhs.getFirstChar();
        int first = lhsFirst.compareToIgnoreCase(rhsFirst);
        if (first != 0) {
            return first;
        }
        String lhsName = lhs.getShowName() == null ? "" : lhs.getShowName();
        String rhsName = rhs.getShowName() == null ? "" : rhs.getShowName();
        return collator.compare(lhsName, rhsName);
    }
}
