/*
 * Holds the top navigation tabs, each with a key, display name and link in public fields; the list
 * is stored by reference, not copied.
 */
package com.alibaba.wireless.detail_dx.model;

import java.util.List;

public class DXTopBarModel {

    private List<TopNavItem> topNavItems;

    public static class TopNavItem {
        public String tabKey;
        public String tabName;
        public String tabUrl;
    }

    public List<TopNavItem> getTopNavItems() {
        return topNavItems;
    }

    public void setTopNavItems(List<TopNavItem> topNavItems) {
        this.topNavItems = topNavItems;
    }
}
