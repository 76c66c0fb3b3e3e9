/*
 * Bottom-bar button that opens the SKU selection panel for the item's type with an empty third
 * argument, shown as white text on a red background; it sends no click event of its own.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.detail_ng.utils.sku.SkuUtil;

public class MixedOrderOperateItem extends BaseUIOperateItem {
    public MixedOrderOperateItem(DetailContext context) {
        super(context);
    }


    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel itemModel) {
        // Only detailContext and the item's type are used; the view, context and bottom-bar model
        // are ignored.
        SkuUtil.INSTANCE.openSku(detailContext, itemModel.type, "");
    }

    @Override
    protected int textColor() {
        return Color.WHITE;
    }

    @Override
    protected int bgColor() {
        return 0xffff2922;
    }
}
