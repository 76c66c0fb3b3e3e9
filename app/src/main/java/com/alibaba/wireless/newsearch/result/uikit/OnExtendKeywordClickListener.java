/*
 * Two click callbacks, each passed an int and a String.
 */
package com.alibaba.wireless.newsearch.result.uikit;

public interface OnExtendKeywordClickListener {
    void onClick(int i, String str);

    void onDeleteClick(int i, String str);
}
