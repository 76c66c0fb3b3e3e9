/*
 * Finds the offer's first operate bar of type noOperate and exposes its name, its clickability and
 * the bar itself. When the offer has no bar list or no such bar, init returns false, leaving the
 * text empty and clickable false.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;

import java.util.List;

public class NoOperationData implements ComponentData<OfferModel> {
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
            // A bar with a null type is skipped. Only the first "noOperate" bar is used.
            if ("noOperate".equals(bar.getType())) {
                this.mBarModel = bar;
                this.text = bar.getName();
                // A grey bar is shown but is not clickable.
                this.clickable = !bar.isGrey();
                return true;
            }
        }
        return false;
    }

    /**
     * Null until init finds a matching bar.
     */
    public OfferOperateBar getOfferOperateBar() {
        return mBarModel;
    }
}
