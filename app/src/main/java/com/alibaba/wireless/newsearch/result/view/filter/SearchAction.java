/*
 * Maps action strings to constants. fromValue finds the constant whose string matches exactly, and
 * getValue returns that string.
 */
package com.alibaba.wireless.newsearch.result.view.filter;

import android.text.TextUtils;

public enum SearchAction {
    SUMMARY_FOCUS("summary_focus"),
    SUMMARY_DIVERGE("summary_diverge"),
    BEHAVIOR_CARD("behavior_card"),
    LONG_SUGGEST_QUERY("long_suggest_query"),
    SHORT_SUGGEST_QUERY("short_suggest_query"),


    EXTRA_QUERY("extra_query"),
    TAG_REMOVE("tag_remove"),
    FILTER("filter"),
    SORT("sort");

    private final String value;

    SearchAction(String value) {
        this.value = value;
    }

    public static SearchAction fromValue(String value) {
        // Null or empty input returns null straight away.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        SearchAction[] actions = values();
        // The scan is linear and the match exact and case-sensitive, so "Filter" or " filter"
        // returns null; callers must handle a null result.
        for (SearchAction action : actions) {
            if (action.value.equals(value)) {
                return action;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
