/*
 * Maps a top-navigation item to its pager. Tab key "product" gives a DXMainPager, "detail" a
 * DXDetailPager, and any other key a DXCommonPager built from the item's key and URL; every pager
 * is titled with the tab name.
 */
package com.alibaba.wireless.detail_dx.pager;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTopBarModel;

public class DXPagerCreator {
    static {
        Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
    }

    /**
     * Only the static factories are used.
     */
    private DXPagerCreator() {
    }

    public static Pager createPager(Context context, DXTopBarModel.TopNavItem topNavItem) {
        Pager<DXOfferDetailData> pager;
        String tabKey = topNavItem.tabKey;
        if ("product".equals(tabKey)) {
            pager = new DXMainPager(context);
        } else if ("detail".equals(tabKey)) {
            pager = new DXDetailPager(context);
        } else {
            // 其余 tab 采用通用方式处理
            pager = new DXCommonPager(context, topNavItem.tabKey, topNavItem.tabUrl);
        }
        pager.setTitle(topNavItem.tabName);
        return pager;
    }

    /**
     * Unlike createPager, sets no title.
     */
    public static Pager createMainPager(Context context) {
        return new DXMainPager(context);
    }

    public static Pager createDetailPager(Context context) {
        return new DXDetailPager(context);
    }
}
