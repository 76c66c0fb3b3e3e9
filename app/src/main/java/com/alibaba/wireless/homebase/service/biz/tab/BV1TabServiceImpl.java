/*
 * Builds B-home tab tracking names with a "-V1" suffix, reusing the tab list, setTabs and title
 * mapping inherited from BV2TabServiceImpl.
 */
package com.alibaba.wireless.homebase.service.biz.tab;

import com.alibaba.wireless.home.v10.tab.V10TabItem;

public class BV1TabServiceImpl extends BV2TabServiceImpl {
    @Override
    public String getTabPageName(int pos) {
        if (pos >= tabs.size()) {
            return "B首页-V1";
        }
        V10TabItem tabItem = tabs.get(pos);
        if (tabItem == null) {
            return "B首页-V1";
        }

        // For example, an empty title yields "B首页-首页-V1".
        return "B首页" + "-" + getTabTitle(tabItem.getTitle()) + "-V1";
    }
}
