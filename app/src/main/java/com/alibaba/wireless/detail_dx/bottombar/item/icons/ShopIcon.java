/*
 * Opens componentData.mellerelUrl when the bottom-bar item is clicked and records the click as
 * bar_mellerel, with the offer id when there is one.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DetailUTHelper;

import java.util.HashMap;
import java.util.Map;

public class ShopIcon extends ExtendIconItem {


    public ShopIcon(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(final View view, final Context context, final BottomBarModel componentData, final BaseItemModel itemModel) {
        // Without a mellerelUrl nothing happens, not even tracking. Navigation happens before the
        // click is logged.
        if (!TextUtils.isEmpty(componentData.mellerelUrl)) {
            // Uses Nav with the click's context, unlike the icons that call Navn.from() without
            // one.
            Nav.from(context).to(Uri.parse(componentData.mellerelUrl));
            // The args map may stay empty, because offerId is added only when it is non-empty; the
            // event is still sent without it.
            Map<String, String> args = new HashMap<>();
            if(!TextUtils.isEmpty(componentData.offerId)){
                args.put("offerId", componentData.offerId);
            }
            DetailUTHelper.commitClickEvent(context, "bar_mellerel",args);
        }
    }
}
