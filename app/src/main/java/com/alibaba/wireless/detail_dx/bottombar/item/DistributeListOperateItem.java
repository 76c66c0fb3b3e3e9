/*
 * Bottom-bar item whose click adds the bar's offer ID to the consign list through a static helper
 * on ConsignOperateItem; it has no view or colour overrides.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.consign.ConsignOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public class DistributeListOperateItem extends BaseUIOperateItem {

    public DistributeListOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel model, BaseItemModel baseItemModel) {
        // Uses the offer ID from the bar model rather than from the detail data.
        ConsignOperateItem.addInConsignList(model.offerId);
    }
}
