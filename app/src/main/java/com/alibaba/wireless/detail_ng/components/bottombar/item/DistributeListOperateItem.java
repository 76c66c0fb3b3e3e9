/*
 * Bottom-bar item whose tap adds the bar model's offer ID to the consign list through the static
 * ConsignOperateItem.addInConsignList, ignoring the view, context and item model; colours and view
 * building are left to the base item.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.item.consign.ConsignOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;

public class DistributeListOperateItem extends BaseUIOperateItem {
    public DistributeListOperateItem(DetailContext detailContext) {
        super(detailContext);
    }

    @Override
    public void onItemClick(View v, Context context, BottomBarModel bottomBarModel, BaseItemModel itemModel) {
        ConsignOperateItem.addInConsignList(bottomBarModel.offerId);
    }
}
