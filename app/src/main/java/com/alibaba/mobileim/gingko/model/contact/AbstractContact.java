/*
 * Gives contacts a shared sort order. Names starting with an English letter come first, then first
 * characters are compared with the locale collator. Ties fall back to comparing show names, with a
 * null show name placed after a non-null one.
 */
package com.alibaba.mobileim.gingko.model.contact;

import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.Collator;

/**
 * 用户信息
 */
public abstract class AbstractContact  implements IWxContact {

    /**
     * One collator for the default locale, shared by every instance.
     */
    private static final Collator collator = Collator.getInstance();

    static {
        ReportUtil.addClassCallTime(-1796363519);
        ReportUtil.addClassCallTime(239765108);
    }

    @Override
    public int compareTo(IWxContact other) {
        // 为null的永远在最后面
        if (other == null) {
            return -1;
        }

        // 首字母以英文开头排序
        boolean first_is_english = isFirstCharEnglish();
        boolean second_is_english = other.isFirstCharEnglish();
        if (!first_is_english && second_is_english)
            return 1;
        else if (first_is_english && !second_is_english)
            return -1;

        String first_char = getFirstChar();
        String second_char = other.getFirstChar();
        if (first_char == null)
            first_char = "";
        if (second_char == null)
            second_char = "";

        int c = collator.compare(first_char, second_char);

        // Equal first characters, such as two names both starting with "a", are ordered by their
        // full show names.
        if (c == 0) {
            if (getShowName() == null) {
                if (other.getShowName() == null)
                    return 0;
                else
                    return 1;
            } else if (other.getShowName() == null)
                return -1;
            else
                return collator.compare(getShowName(), other.getShowName());
        } else {
            return c;
        }
    }


}
