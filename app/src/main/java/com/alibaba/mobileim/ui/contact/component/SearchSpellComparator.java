/*
 * Orders searchable contacts for a list. Null entries sort last, then entries with an empty show
 * name. Among the rest, names whose first character is Chinese come after all others. Ties within
 * each group are settled by a Chinese-locale Collator on the show name, which is the comparator's
 * only state.
 */
package com.alibaba.mobileim.ui.contact.component;

import android.text.TextUtils;

import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 列表排序规则：
 * 中文名称按拼音排序
 * 英文名称字母排序
 * 英文排在中文之前
 */
public class SearchSpellComparator implements Comparator<ISearchable> {


    /**
     * Chinese-locale collator that gives the final order within each group; one instance is reused
     * by every compare call.
     */
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    static {
        ReportUtil.addClassCallTime(518204642);
        ReportUtil.addClassCallTime(-2099169482);
    }

    @Override
    public int compare(ISearchable lhs, ISearchable rhs) {

        //如果有一个是空的，空的排序为最大
        if (lhs == null) {
            // Two nulls are equal, and a single null sorts after any real entry, so compare(null,
            // x) gives 1 and compare(x, null) gives -1.
            return rhs == null ? 0 : 1;
        } else if (rhs == null) {
            return -1;
        }

        //如果有一个showname为空，则该项的排序为最大
        if (TextUtils.isEmpty(lhs.getShowName())) {
            return TextUtils.isEmpty(rhs.getShowName()) ? 0 : 1;
        } else if(TextUtils.isEmpty(rhs.getShowName())) {
            return -1;
        }

        //英文在前，中文在后
        boolean lhsFirstChinese = lhs.isFirstCharChinese();
        boolean rhsFirstChinese = rhs.isFirstCharChinese();
        // Example: lhs "张三" reports a Chinese first character and rhs "Tom" does not, so the
        // result is 1 and "Tom" is listed first.
        if (lhsFirstChinese && !rhsFirstChinese) {
            return 1;
        } else if(!lhsFirstChinese && rhsFirstChinese) {
            return -1;
        }
        // Reached only when both first-character flags match, so the collator decides order only
        // inside one group.
        return collator.compare(lhs.getShowName(),rhs.getShowName());
    }
}
