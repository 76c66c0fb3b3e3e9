/*
 * Callback contract through which a search input box reports text edits, search submissions and
 * clear taps, with overloads for text changes and submissions that also carry the selected
 * business tag.
 */
package com.alibaba.wireless.newsearch.result.common;

import com.alibaba.wireless.search.aksearch.util.Keyword;

import com.alibaba.wireless.search.aksearch.inputpage.model.BusinessTagModel;

/**
 * 搜索输入监听
 */
public interface OnSearchInputListener {
    /**
     * 输入框文本变更。
     *
     * @param text              当前输入框文本
     * @param keywordBuziOption 当前的业务标签
     */
    void onTextChange(String text, BusinessTagModel keywordBuziOption);

    /**
     * 输入框文本变更
     */
    void onTextChange(String text);

    /**
     * Called when a search is submitted with the typed text and its Keyword; the next overload
     * adds the business tag.
     */
    void onSearchClick(String text, Keyword keyword);

    void onSearchClick(String text, Keyword keyword, BusinessTagModel keywordBuziOption);

    void onClearClick();
}
