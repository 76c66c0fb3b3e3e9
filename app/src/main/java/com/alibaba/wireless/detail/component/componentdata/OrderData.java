/*
 * Picks the offer's first operate bar of type order and exposes its name, its clickability, the
 * bar and the offer for the order component.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;

import java.util.List;

public class OrderData implements ComponentData<OfferModel> {
    public OfferModel offer;
    public String text = "";
    public boolean clickable = false;

    private OfferOperateBar mBarModel;

    @Override
    public boolean init(OfferModel offerModel) {
        offer = offerModel;
        List<OfferOperateBar> bars = offer.getOfferOperateBar();
        if (bars == null) {
            return false;
        }
        for (OfferOperateBar bar : bars) {
            // Comparing on the literal skips bars whose type is null. The loop returns at the
            // first match, so any later order bars are ignored.
            if ("order".equals(bar.getType())) {
                this.mBarModel = bar;
                this.text = bar.getName();
                this.clickable = !bar.isGrey();
                return true;
            }
        }
        // With no order bar, the text stays empty and clickable stays false.
        return false;
    }

    public OfferModel getOfferModel(){
        return offer;
    }

    public OfferOperateBar getBarModel() {
        return mBarModel;
    }
}
