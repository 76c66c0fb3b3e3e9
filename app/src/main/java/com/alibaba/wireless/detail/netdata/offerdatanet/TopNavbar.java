package com.alibaba.wireless.detail.netdata.offerdatanet;

/**
 * One tab of the detail page's top bar: its key (which page it opens, e.g. "product",
 * "detail", "webview"), its name and, for a web tab, its address.
 */
public class TopNavbar {

    private String tabKey;

    private String tabName;

    /**
     * The address that a "webview" tab shows.
     */
    private String hrefUrl;

    public String getTabKey() {
        return tabKey;
    }

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }
}
