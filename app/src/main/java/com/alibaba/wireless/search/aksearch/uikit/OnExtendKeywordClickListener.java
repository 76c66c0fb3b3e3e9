/*
 * Receives the clicked keyword row's bound position and displayed text.
 */
package com.alibaba.wireless.search.aksearch.uikit;

public interface OnExtendKeywordClickListener {

    void onClick(int position, String keyword);
}
