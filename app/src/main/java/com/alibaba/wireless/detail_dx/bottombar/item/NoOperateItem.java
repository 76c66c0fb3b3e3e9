/*
 * Bottom-bar item that shows a button but does nothing when clicked, drawn with its own text and
 * background colour values.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public class NoOperateItem extends BaseUIOperateItem {

    public NoOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    /**
     * Clicks produce no navigation, request or tracking event.
     */
    @Override
    public void onItemClick(View view, Context context, BottomBarModel model, BaseItemModel baseItemModel) {

    }

    /**
     * Overrides the base colour hooks with this item's own values.
     */
    @Override
    protected int textColor() {
        return 0xffa3a3a3;
    }

    @Override
    protected int bgColor() {
        return 0xffeaeaea;
    }
}
