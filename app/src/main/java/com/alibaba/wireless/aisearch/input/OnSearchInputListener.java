/*
 * Callbacks for search, text-change and clear events; the input view in this package calls only
 * the two-argument onSearchClick with a null Keyword, the one-argument onTextChange and
 * onClearClick.
 */
package com.alibaba.wireless.aisearch.input;

import com.alibaba.wireless.search.aksearch.util.Keyword;

import com.alibaba.wireless.search.aksearch.inputpage.model.BusinessTagModel;

public interface OnSearchInputListener {
    void onSearchClick(String keyword, Keyword Keyword, BusinessTagModel extras);

    void onSearchClick(String user_input, Keyword keyword);

    void onTextChange(String text);

    void onTextChange(String text, BusinessTagModel Search_extras);

    void onClearClick();
}
