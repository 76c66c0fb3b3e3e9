/*
 * Holds the bottom bar's operate items and answers size queries that treat a null list as empty.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;

import java.util.List;

public class DXBottomBarModel {
    private List<OfferOperateBar> bottomOperateItems;

    public List<OfferOperateBar> getBottomOperateItems() {
        return bottomOperateItems;
    }

    public void setBottomOperateItems(List<OfferOperateBar> bottomOperateItems) {
        this.bottomOperateItems = bottomOperateItems;
    }

    /**
     * This is true only for a non-null list with exactly one item. A null or empty list gives
     * false.
     */
    public boolean isSingleOperateItem() {
        return bottomOperateItems != null && bottomOperateItems.size() == 1;
    }

    /**
     * A null list counts as 0 rather than throwing.
     */
    public int getOperateItemSize() {
        return bottomOperateItems != null ? bottomOperateItems.size() : 0;
    }
}
