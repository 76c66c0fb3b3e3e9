/*
 * Opens the link carried by the clicked icon model when one is set, without logging any tracking
 * event.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.nav.Navn;

public class PlusShopIcon extends ExtendIconItem {


    public PlusShopIcon(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(final View view, final Context context, final BottomBarModel componentData, final BaseItemModel itemModel) {
        if (!(itemModel instanceof IconItemModel)) {
            return;
        }
        IconItemModel iconItemModel = (IconItemModel) itemModel;
        // Reads the model's top-level link field, not data.linkUrl as the proofing and sample
        // icons do; an empty or null link leaves the click without effect.
        if(!TextUtils.isEmpty(iconItemModel.link)){
            Navn.from().to(Uri.parse(iconItemModel.link));
        }
    }
}
