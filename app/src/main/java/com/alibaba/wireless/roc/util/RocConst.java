/*
 * Defines six public string constants in one class, so other code can share the same exact
 * spellings for these keys.
 */
package com.alibaba.wireless.roc.util;

public class RocConst {
    public static final String ROC_EVENT_DECORATION = "decoration";
    public static final String ROC_PULL_TO_REFRESH_COMPLETED = "pullToRefreshCompleted";
    public static final String ROC_LOAD_MORE = "loadMore";
    public static final String ROC_LOAD_MORE_COMPLETED = "loadMoreCompleted";
    public static final String ROC_SPACING = "spacing";
    public static final String ROC_SPAN_COUNT = "spanCount";
}
