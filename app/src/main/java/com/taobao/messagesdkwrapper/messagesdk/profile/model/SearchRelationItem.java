/*
 * Pairs one search hit with highlight ranges. Highlights are grouped by a string key, and each key
 * holds a list of SearchHighLightRange entries.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.SearchHighLightRange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@Keep
public final class SearchRelationItem implements Serializable {

    public SearchRelation data;
    /**
     * Each key maps to a list of ranges, so one key can carry several highlighted spans; the map
     * and the lists may be null or empty.
     */
    public HashMap<String, ArrayList<SearchHighLightRange>> highlightRange;

    public SearchRelationItem() {
    }

    /**
     * Stores both references as passed, so the caller's map and lists stay shared.
     */
    public SearchRelationItem(SearchRelation data, HashMap<String, ArrayList<SearchHighLightRange>> highlightRange) {
        this.data = data;
        this.highlightRange = highlightRange;
    }

    public SearchRelation getData() {
        return data;
    }

    public HashMap<String, ArrayList<SearchHighLightRange>> getHighlightRange() {
        return highlightRange;
    }

    @Override
    public String toString() {
        return "SearchRelationItem{" +
                "data=" + data +
                ",highlightRange=" + highlightRange +
                "}";
    }
}
