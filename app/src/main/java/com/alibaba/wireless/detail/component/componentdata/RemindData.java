/*
 * Finds the offer's first remind operate bar and copies its name and clickability for the remind
 * component. The bar itself is not kept.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;

import java.util.List;

public class RemindData implements ComponentData<OfferModel> {
    public OfferModel offer;
    public String text = "";
    public boolean clickable = false;

    @Override
    public boolean init(OfferModel offerModel) {
        offer = offerModel;
        List<OfferOperateBar> bars = offer.getOfferOperateBar();
        if (bars == null) {
            return false;
        }
        for (OfferOperateBar bar : bars) {
            // A bar with a null type is skipped. The first "remind" bar wins.
            if ("remind".equals(bar.getType())) {
                this.text = bar.getName();
                // A grey bar gives clickable false.
                this.clickable = !bar.isGrey();
                return true;
            }
        }
        // With no bar list or no remind bar, init returns false and the defaults stay unchanged.
        return false;
    }
}
