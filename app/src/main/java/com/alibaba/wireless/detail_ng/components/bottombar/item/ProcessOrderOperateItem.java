/*
 * Bottom-bar button that navigates to the link carried by its ButtonItemModel. Clicks with any
 * other item model type, or with an empty link, do nothing, and colours come from the base class.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.nav.Navn;

public class ProcessOrderOperateItem extends BaseUIOperateItem {
    public ProcessOrderOperateItem(DetailContext context) {
        super(context);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel model, BaseItemModel itemModel) {
        // The link field exists only on ButtonItemModel, so the type check guards the cast; no
        // error or toast is shown when it fails.
        if (itemModel instanceof ButtonItemModel) {
            ButtonItemModel buttonItem = (ButtonItemModel) itemModel;
            if (!TextUtils.isEmpty(buttonItem.link)) {
                Navn.from().to(Uri.parse(buttonItem.link));
            }
        }
    }
}
