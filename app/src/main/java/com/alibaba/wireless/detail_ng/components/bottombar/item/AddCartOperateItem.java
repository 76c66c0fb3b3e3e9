/*
 * Bottom-bar item that, when tapped, hands the detail context and item type to SkuUtil.openSku,
 * and supplies its own text and background colours.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.detail_ng.utils.sku.SkuUtil;

public class AddCartOperateItem extends BaseUIOperateItem {
    public AddCartOperateItem(DetailContext detailContext) {
        super(detailContext);
    }

    @Override
    protected int textColor() {
        return 0xffff2922;
    }

    @Override
    protected int bgColor() {
        return 0xfffcf1ee;
    }

    @Override
    public void onItemClick(View v, Context context, BottomBarModel bottomBarModel, BaseItemModel itemModel) {
        // Default tracking value, replaced by the inherited trackInfo's spm-cnt entry whenever
        // that map exists and holds the key, even if the stored value is null.
        String spmCnt = "a262eq.8239380/24V2.bottom_bar.addCart";
        if (trackInfo != null && trackInfo.containsKey("spm-cnt")) {
            spmCnt = trackInfo.get("spm-cnt");
        }
        SkuUtil.INSTANCE.openSku(detailContext, itemModel.type, spmCnt);
    }
}
