/*
 * Bottom-bar button that opens the SKU selection panel for its item type and records a click event
 * tagged with the current offer id. It is drawn as white text on a red background.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper;
import com.alibaba.wireless.detail_ng.utils.sku.SkuUtil;

import java.util.HashMap;

public class DxOrderOperateItem extends BaseUIOperateItem {
    public DxOrderOperateItem(DetailContext detailContext) {
        super(detailContext);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel itemModel) {
        this.context = context;
        // An empty string is passed as the third argument, unlike the normal order button, which
        // passes an spm tracking value.
        SkuUtil.INSTANCE.openSku(detailContext, itemModel.type, "");
        // Capacity one fits the single offerId entry.
        HashMap<String, String> map = new HashMap<>(1);
        map.put("offerId", detailContext.getOfferId());
        DetailUTHelper.commitClickEvent(context, "bar_dxorder", map);
    }

    @Override
    protected int textColor() {
        return Color.WHITE;
    }

    @Override
    protected int bgColor() {
        return 0xffff2922;
    }

    private Context context;
}
