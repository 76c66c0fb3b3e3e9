/*
 * Callback that is given a page name and its URL when the page changes.
 */
package com.alibaba.wireless.divine.support.split;

public interface IPageChangeListener {
    void onPageChange(String pageName, String url);
}
