/*
 * Builds tracking page names for B-home tabs from its own copy of the tab items. getTabPageName
 * looks up the item at the position and maps its title through getTabTitle. A position past the
 * end or a null item gives the fixed "B首页-V2" name.
 */
package com.alibaba.wireless.homebase.service.biz.tab;

import android.text.TextUtils;

import com.alibaba.wireless.home.v10.tab.V10TabItem;

import java.util.ArrayList;
import java.util.List;

public class BV2TabServiceImpl extends TabServiceImpl {
    /**
     * Filled only through setTabs; BV1TabServiceImpl reads this same list.
     */
    List<V10TabItem> tabs = new ArrayList<>();

    public BV2TabServiceImpl() {
    }

    public BV2TabServiceImpl(ITabFlowListener listener) {
        super(listener);
    }

    @Override
    public String getTabPageName(int pos) {
        if (pos >= tabs.size()) {
            return "B首页-V2";
        }
        V10TabItem tabItem = tabs.get(pos);
        if (tabItem == null) {
            return "B首页-V2";
        }

        // A tab titled "挑好货" yields "B首页-首页-V2".
        return "B首页" + "-" + getTabTitle(tabItem.getTitle()) + "-V2";
    }

    /**
     * A null, empty or "挑好货" title becomes "首页"; any other title passes through unchanged.
     */
    public String getTabTitle(String title) {
        if (TextUtils.equals(title, "挑好货")) {
            return "首页";
        } else if (TextUtils.isEmpty(title)) {
            return "首页";
        } else {
            return title;
        }
    }

    public void setTabs(List<V10TabItem> tabItems) {
        // Clearing first replaces the old tabs instead of appending to them; a null list makes
        // addAll throw.
        tabs.clear();
        tabs.addAll(tabItems);
    }
}
