/*
 * Builds C-home tab tracking names with a "-V1" suffix from its own copy of the tab items. The
 * label is chosen from the item's spmD value, falling back to its tab text.
 */
package com.alibaba.wireless.homebase.service.biz.tab;

import android.text.TextUtils;

import com.alibaba.wireless.home.v10.tab.V10TabItem2C;

import java.util.ArrayList;
import java.util.List;

public class CV1TabServiceImpl extends TabServiceImpl {

    List<V10TabItem2C> tabs = new ArrayList<>();

    @Override
    public String getTabPageName(int pos) {
        if (pos >= tabs.size()) {
            return "C首页-V1";
        }

        V10TabItem2C tabItem = tabs.get(pos);
        if (tabItem == null) {
            return "C首页-V1";
        }

        // Only "valdenor" and "recommend" map to fixed labels; any other spmD, including null,
        // falls through to getTabText.
        String tabBtmId = tabItem.getSpmD();
        if (TextUtils.equals(tabBtmId, "valdenor")) {
            return "C首页" + "-" + "会员店" + "-V1";
        }
        if (TextUtils.equals(tabBtmId, "recommend")) {
            return "C首页" + "-" + "推荐" + "-V1";
        }
        // A null tab text is concatenated as "null"; spmD "x" with text "服装" gives "C首页-服装-V1".
        return "C首页" + "-" + tabItem.getTabText() + "-V1";

    }

    public void setTabs(List<V10TabItem2C> tabItems) {
        // Clearing first replaces the old tabs rather than appending to them.
        tabs.clear();
        tabs.addAll(tabItems);
    }
}
