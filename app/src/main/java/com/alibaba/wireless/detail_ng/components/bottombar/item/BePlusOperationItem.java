/*
 * Bottom-bar button that, when tapped, opens the link carried by its ButtonItemModel through Navn;
 * it overrides no colours, so those come from the base item.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.nav.Navn;

public class BePlusOperationItem extends BaseUIOperateItem {
    public BePlusOperationItem(DetailContext detailContext) {
        super(detailContext);
    }

    @Override
    public View createItemView(Context context, int position, BottomBarModel bottomBarModel, BaseItemModel itemModel, ViewGroup parent, boolean reload) {
       // Delegates unchanged to the base class, so the view is built exactly as for any other base
       // item.
       return super.createItemView(context, position, bottomBarModel, itemModel, parent, reload);
    }

    @Override
    public void onItemClick(View v, Context context, BottomBarModel bottomBarModel, BaseItemModel itemModel) {
        // Other model types, and a null or empty link below, leave the tap with no effect.
        if (!(itemModel instanceof ButtonItemModel)) {
            return;
        }
        ButtonItemModel buttonItemModel = (ButtonItemModel) itemModel;
        if (!TextUtils.isEmpty(buttonItemModel.link)) {
            Navn.from().to(Uri.parse(buttonItemModel.link));
        }
    }
}
