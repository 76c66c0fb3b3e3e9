/*
 * Opens the chat for the "wangwang" bottom-bar type by handing the click to a WWIcon built from
 * the same offer data.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.WWIcon;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public class WangwangOperateItem extends BaseUIOperateItem {
    private static final String WW_URL= "http://chat.market.example/chat";
    public WangwangOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(final View currentView, Context context, final BottomBarModel componentModel, BaseItemModel itemModel) {

        // The incoming itemModel is not used; WWIcon receives a fresh, empty IconItemModel, and a
        // new icon is created on every tap.
        IconItemModel model = new IconItemModel();
        WWIcon item = new WWIcon(offerDetailData);
        item.onItemClick(currentView, context, componentModel, model);
    }

}
