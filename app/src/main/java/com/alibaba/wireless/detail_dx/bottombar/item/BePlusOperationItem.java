/*
 * Bottom-bar button whose click opens the link carried by its button model, while its view comes
 * unchanged from the base class.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.nav.Navn;

public class BePlusOperationItem extends BaseUIOperateItem {

    public BePlusOperationItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public View createItemView(Context context, int index, BottomBarModel model, BaseItemModel baseItemModel, ViewGroup viewGroup, boolean isPreView) {
        // Pure delegation: the view is exactly what the base class builds.
        return super.createItemView(context, index, model, baseItemModel, viewGroup, isPreView);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel model, BaseItemModel baseItemModel) {
        // Items that are not button models have no link field to read, so the click is ignored.
        if (!(baseItemModel instanceof ButtonItemModel)) {
            return;
        }

        ButtonItemModel buttonItemModel = (ButtonItemModel)baseItemModel;
        // A null or empty link leaves the click without effect.
        if (!TextUtils.isEmpty(buttonItemModel.linkUrl)) {
            Navn.from().to(Uri.parse(buttonItemModel.linkUrl));
        }
    }
}
