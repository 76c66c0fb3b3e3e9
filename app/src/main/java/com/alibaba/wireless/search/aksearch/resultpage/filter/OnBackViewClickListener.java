/*
 * Single-method callback fired when the back view is clicked.
 */
package com.alibaba.wireless.search.aksearch.resultpage.filter;

public interface OnBackViewClickListener {
    void onBackViewClick();
}
