/*
 * Handles the sample-coupon icon in the bottom bar: a click on an icon item records a tracking
 * event and, when the item carries a link, navigates to it.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DetailUTHelper;

//样品卷
public class TakeSampleOperateItem extends BaseUIOperateItem {

    public TakeSampleOperateItem(DXOfferDetailData data) {
        super(data);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel componentData, BaseItemModel itemModel) {
        // Items of any other model type are ignored, without tracking.
        if (itemModel instanceof IconItemModel) {
            IconItemModel iconItemModel = (IconItemModel) itemModel;
            DetailUTHelper.commitClickEvent(context, "od_take_sample_click");
            // A null or empty link still records the click but navigates nowhere.
            if(!TextUtils.isEmpty(iconItemModel.data.linkUrl)) {
                Navn.from().to(Uri.parse(iconItemModel.data.linkUrl));
            }
        }
    }
}
