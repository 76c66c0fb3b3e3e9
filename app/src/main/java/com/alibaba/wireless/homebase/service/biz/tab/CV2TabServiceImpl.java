/*
 * Names C-home tabs with a "-V2" suffix by the same spmD rules as the V3 service. It reads the tab
 * list inherited from CV3TabServiceImpl, so items must be supplied through the inherited setTabs.
 */
package com.alibaba.wireless.homebase.service.biz.tab;

import android.text.TextUtils;

import com.alibaba.wireless.home.v10.tab.V10TabItem2C;

public class CV2TabServiceImpl extends CV3TabServiceImpl {
    @Override
    public String getTabPageName(int pos) {
        // A position past the end or a null item gives the bare "C首页-V2" name.
        if (pos >= tabs.size()) {
            return "C首页-V2";
        }

        V10TabItem2C tabItem = tabs.get(pos);
        if (tabItem == null) {
            return "C首页-V2";
        }

        String tabBtmId = tabItem.getSpmD();
        if (TextUtils.equals(tabBtmId, "valdenor")) {
            return "C首页" + "-" + "会员店" + "-V2";
        }
        if (TextUtils.equals(tabBtmId, "recommend")) {
            return "C首页" + "-" + "推荐" + "-V2";
        }
        return "C首页" + "-" + tabItem.getTabText() + "-V2";
    }
}
