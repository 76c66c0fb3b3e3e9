package com.alibaba.wireless.aisearch.interfaces;

import com.alibaba.wireless.search.aksearch.util.Keyword;

import tag.TagModel;

/**
 * Callback for the search input box; each event has a variant that also passes the TagModel in
 * effect.
 */
public interface AISearchInputListener {

    void onSearchClick(String query, Keyword keyword);
    void onSearchClick(String query, Keyword keyword, TagModel tagModel);
    void onTextChange(String query);
    void onTextChange(String query, TagModel tagModel);
    void onClearClick();
}
