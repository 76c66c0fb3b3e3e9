/*
 * Builds the bottom bar for an offer detail. It picks ChtOrderBottomBar when the data's template
 * model marks a cht offer and the plain BottomBar in every other case, then hands the data to the
 * bar.
 */
package com.alibaba.wireless.detail_dx.bottombar;

import android.content.Context;

import com.alibaba.wireless.detail_dx.bottombar.bar.ChtOrderBottomBar;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public class BottomBarManager {
    public static BottomBar createBottomBar(Context context, DXOfferDetailData data) {
        BottomBar bar = null;
        if (data == null || data.getTempModel() == null) {
            bar = new BottomBar(context);
        } else {
            if (data.getTempModel().isChtOffer()) {
                bar = new ChtOrderBottomBar(context);
            }
        }

        // This catches data whose model exists but is not a cht offer.
        if (bar == null) {
            bar = new BottomBar(context);
        }

        // The bar receives the data even when it is null.
        bar.onDataArrived(data);

        return bar;
    }
}
