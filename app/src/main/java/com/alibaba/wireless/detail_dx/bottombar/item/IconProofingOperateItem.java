/*
 * Proofing icon in the bottom bar: a click on an icon model commits the od_proofing_click event
 * and then opens the icon's link.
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

public class IconProofingOperateItem extends BaseUIOperateItem {

    public IconProofingOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel model, BaseItemModel baseItemModel) {
        // Non-icon models are ignored entirely, with no tracking.
        if(baseItemModel instanceof IconItemModel){
            // The event is committed before the link check, so it is recorded even when there is
            // no link to open.
            DetailUTHelper.commitClickEvent(context, "od_proofing_click");
            IconItemModel iconItemModel = (IconItemModel) baseItemModel;
            // The link is read from the icon's nested button data and skipped when empty.
            if(!TextUtils.isEmpty(iconItemModel.data.linkUrl)){
                Navn.from().to(Uri.parse(iconItemModel.data.linkUrl));
            }
        }
    }

}
