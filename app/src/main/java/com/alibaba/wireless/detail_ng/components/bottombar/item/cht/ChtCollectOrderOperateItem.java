/*
 * Handles the bottom-bar order button. A tap opens SKU selection through SkuUtil with the item
 * model's type and an empty third argument. It then sends a "bar_order" click event that carries
 * the offer id. The color hooks are overridden to white text on an opaque background.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.cht;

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

public class ChtCollectOrderOperateItem extends BaseUIOperateItem {

    public ChtCollectOrderOperateItem(DetailContext detailContext) {
        super(detailContext);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel itemModel) {
        SkuUtil.INSTANCE.openSku(detailContext, itemModel.type, "");
        utLog(context);
    }

    /**
     * The map is sized for its single entry. The offer id is read from detailContext at click
     * time, not cached.
     */
    private void utLog(Context context) {
        HashMap<String, String> args = new HashMap<>(1);
        args.put("offerId", detailContext.getOfferId());
        DetailUTHelper.commitClickEvent(context, "bar_order", args);
    }

    @Override
    protected int textColor() {
        return Color.WHITE;
    }

    @Override
    protected int bgColor() {
        // A fully opaque ARGB value, since the alpha byte is FF, unlike the transparent default in
        // the base class.
        return 0xFFFF2922;
    }

}
