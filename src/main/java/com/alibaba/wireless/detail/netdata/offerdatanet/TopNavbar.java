package com.alibaba.wireless.detail.netdata.offerdatanet;

/**
 * One tab of the detail page's top bar: its key (which page it opens, e.g. "product",
 * "detail", "webview") and its name.
 */
public class TopNavbar {

    private String tabKey;

    private String tabName;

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
}
