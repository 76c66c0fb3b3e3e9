/*
 * Bottom-bar order button that navigates to redirectUrl when it holds text, and otherwise opens
 * the SKU selection panel for the item type with an spm tracking value. It is drawn as white text
 * on red.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.detail_ng.utils.sku.SkuUtil;
import com.alibaba.wireless.nav.Navn;

public class NormalOrderOperateItem extends BaseUIOperateItem {
    public NormalOrderOperateItem(DetailContext context) {
        super(context);
    }

    private String redirectUrl = "";

    @Override
    public void onItemClick(View view, Context context, BottomBarModel model, BaseItemModel itemModel) {
        // redirectUrl starts empty, so the SKU branch is taken unless the string has been filled.
        if (!TextUtils.isEmpty(redirectUrl)) {
            Navn.from().to(Uri.parse(redirectUrl));
        } else {
            // A fixed spm value is the fallback. The base class's trackInfo map overrides it only
            // when it has an spm-cnt key; a null map keeps the fallback.
            String spmCnt = "a262eq.8239380/24V2.bottom_bar.order";
            if (trackInfo != null && trackInfo.containsKey("spm-cnt")) {
                spmCnt = trackInfo.get("spm-cnt");
            }
            SkuUtil.INSTANCE.openSku(detailContext, itemModel.type, spmCnt);
        }
    }

    @Override
    protected int bgColor() {
        return 0xffff2922;
    }

    @Override
    protected int textColor() {
        return Color.WHITE;
    }
}
