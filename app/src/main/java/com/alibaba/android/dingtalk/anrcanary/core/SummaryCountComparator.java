/*
 * Orders summaries by ascending count, treating a null summary as count 0; for example, counts 3
 * and 5 compare as -2.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import com.alibaba.android.dingtalk.anrcanary.data.SelnoRelSummaryInfo;

import java.util.Comparator;

public final class SummaryCountComparator implements Comparator<SelnoRelSummaryInfo> {

    @Override
    public final int compare(SelnoRelSummaryInfo o1, SelnoRelSummaryInfo o2) {
        return (o1 == null ? 0 : o1.getCount()) -
                (o2 == null ? 0 : o2.getCount());
    }
}
