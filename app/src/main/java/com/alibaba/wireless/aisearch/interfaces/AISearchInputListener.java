package com.alibaba.wireless.aisearch.interfaces;

import com.alibaba.wireless.search.aksearch.util.Keyword;

import com.alibaba.wireless.search.aksearch.inputpage.model.BusinessTagModel;

/**
 * Callback for the search input box; each event has a variant that also passes the BusinessTagModel in
 * effect.
 */
public interface AISearchInputListener {

    void onSearchClick(String query, Keyword keyword);
    void onSearchClick(String query, Keyword keyword, BusinessTagModel tagModel);
    void onTextChange(String query);
    void onTextChange(String query, BusinessTagModel tagModel);
    void onClearClick();
}
