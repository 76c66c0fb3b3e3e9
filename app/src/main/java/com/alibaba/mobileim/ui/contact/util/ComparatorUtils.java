/*
 * Holds one shared comparator for ordering searchable contacts, so callers reuse a single
 * SearchSpellComparator instance rather than building their own.
 */
package com.alibaba.mobileim.ui.contact.util;

import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.ui.contact.component.SearchSpellComparator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Comparator;

public class ComparatorUtils {
    static {
        ReportUtil.addClassCallTime(-753254192);
    }

    /**
     * 字符串比较
     */
    public static final Comparator<ISearchable> searchComparator = new SearchSpellComparator();
}
