/*
 * Builds C-home tab tracking names with a "-V3" suffix from its own copy of the tab items. Fixed
 * labels are used for two spmD values, and the tab text for all others. CV2TabServiceImpl inherits
 * this list and setTabs and only changes the suffix.
 */
package com.alibaba.wireless.homebase.service.biz.tab;

import android.text.TextUtils;

import com.alibaba.wireless.home.v10.tab.V10TabItem2C;

import java.util.ArrayList;
import java.util.List;

public class CV3TabServiceImpl extends TabServiceImpl {
    /**
     * Filled only through setTabs; CV2TabServiceImpl reads this same list.
     */
    List<V10TabItem2C> tabs = new ArrayList<>();

    @Override
    public String getTabPageName(int pos) {
        // A position past the end or a null item gives the bare "C首页-V3" name.
        if (pos >= tabs.size()) {
            return "C首页-V3";
        }

        V10TabItem2C tabItem = tabs.get(pos);
        if (tabItem == null) {
            return "C首页-V3";
        }

        // "valdenor" and "recommend" override the tab text.
        String tabBtmId = tabItem.getSpmD();
        if (TextUtils.equals(tabBtmId, "valdenor")) {
            return "C首页" + "-" + "会员店" + "-V3";
        }
        if (TextUtils.equals(tabBtmId, "recommend")) {
            return "C首页" + "-" + "推荐" + "-V3";
        }
        return "C首页" + "-" + tabItem.getTabText() + "-V3";
    }

    public void setTabs(List<V10TabItem2C> tabItems) {
        // Clearing first means the list always mirrors the latest call.
        tabs.clear();
        tabs.addAll(tabItems);
    }
}
