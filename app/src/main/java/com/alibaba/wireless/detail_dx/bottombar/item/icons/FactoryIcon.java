/*
 * Icon-with-badge item whose click opens the link carried by its IconItemModel through Nav. It
 * inherits view building from ExtendIconItem and replaces only the click handling.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.nav.Nav;

public class FactoryIcon extends ExtendIconItem {
    private static transient ISurgeon $surgeonFlag;

    public FactoryIcon(DXOfferDetailData data) {
        super(data);
    }

    /**
     * Does not call the base click method. A model that is not an IconItemModel, or has an empty
     * link, makes the tap do nothing; for example, a link of "" is ignored, while any other string
     * is parsed into a Uri and navigated to.
     */
    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel baseItemModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            if (baseItemModel instanceof IconItemModel) {
                IconItemModel iconItemModel = (IconItemModel) baseItemModel;
                if (!TextUtils.isEmpty(iconItemModel.link)) {
                    Nav.from(context).to(Uri.parse(iconItemModel.link));
                }
            }
        } else {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view, context, bottomBarModel, baseItemModel});
        }
    }
}
