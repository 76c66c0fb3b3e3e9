/*
 * Carries a search request's source and optional JSON parameters, together with the hash of the
 * Activity that issued it. getKeyword reads the "keyword" entry only when params exists and that
 * entry is a String.
 */
package com.alibaba.wireless.buyerorder.search;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchKeywordParams {

    @NotNull
    public final String source;
    @Nullable
    public final JSONObject params;
    /**
     * Stays Integer.MIN_VALUE when no Activity is given.
     */
    public int activityHash = Integer.MIN_VALUE;

    public SearchKeywordParams(@Nullable Activity activity, @NotNull String source, @Nullable JSONObject params) {
        if (activity != null) {
            activityHash = activity.hashCode();
        }
        this.source = source;
        this.params = params;
    }

    public final int getActivityHash() {
        return activityHash;
    }

    @NotNull
    public final String getSource() {
        return source;
    }

    @Nullable
    public final String getKeyword() {
        String keyword = null;
        if (params != null && params.containsKey("keyword")) {
            Object keywordObj = params.get("keyword");
            // A non-String value, such as a number, yields null rather than being converted.
            if (keywordObj instanceof String) {
                keyword = params.getString("keyword");
            }
        }
        return keyword;
    }

}
