/*
 * Bottom-bar button that reacts to nothing: clicks are ignored, and it is drawn with grey text on
 * a light grey background, so its slot stays visible while offering no action.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;

public class NoOperateItem extends BaseUIOperateItem {
    public NoOperateItem(DetailContext detailContext) {
        super(detailContext);
    }

    @Override
    protected int bgColor() {
        // The light grey fill, paired with the darker grey text below, gives the inert look.
        return 0xffeaeaea;
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel itemModel) {
        // This item has no click action.
    }

    @Override
    protected int textColor() {
        return 0xffa3a3a3;
    }
}
