/*
 * Drives a bottom-bar button for process orders: a tap opens the link carried by its
 * ButtonItemModel, and nothing else happens.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.nav.Navn;

public class ProcessOrderOperateItem extends BaseUIOperateItem {
    public ProcessOrderOperateItem(DXOfferDetailData offerData) {
        super(offerData);
    }
    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarData, BaseItemModel model) {
        // Models of other types are ignored, as are buttons with a null or empty linkUrl. In those
        // cases a tap has no effect and nothing is tracked.
        if (model instanceof ButtonItemModel) {
            ButtonItemModel buttonModel = (ButtonItemModel) model;
            if (!TextUtils.isEmpty(buttonModel.linkUrl)) {
                // The link is handed to Navn as a parsed Uri.
                Navn.from().to(Uri.parse(buttonModel.linkUrl));
            }
        }
    }

}
