/*
 * Holds one page's key, title and value. Key and title are fixed at construction, while the value
 * can be replaced through setPageValue or the public field.
 */
package com.alibaba.wireless.orderlist.network;

public final class PageRecord {
    public final String pageKey;
    public final String pageTitle;
    public String pageValue;
    public PageRecord(String pageKey, String pageTitle, String pageValue) {
        this.pageKey = pageKey;
        this.pageTitle = pageTitle;
        this.pageValue = pageValue;
    }

    public final String getPageKey() {
        return pageKey;
    }

    public final String getPageTitle() {
        return pageTitle;
    }

    public final String getPageValue() {
        return pageValue;
    }

    public final void setPageValue(String pageValue) {
        this.pageValue = pageValue;
    }
}
