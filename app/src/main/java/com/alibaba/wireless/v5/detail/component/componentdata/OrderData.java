/*
 * Finds the first operate bar of type "order" in an offer and exposes its name, its bar model and
 * a clickable flag; valid only if such a bar exists.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferOperateBar;

import java.util.Iterator;
import java.util.List;

public class OrderData implements ComponentData<OfferModel> {
    private OfferOperateBar mBarModel;
    public boolean clickable = false;
    public OfferModel offer;
    public String text = "";

    public boolean init(OfferModel offerModel) {
        boolean z = false;
        this.offer = offerModel;
        List<OfferOperateBar> list = this.offer.getOfferOperateBar();
        // A null bar list gives false with text "" and clickable false.
        if (list == null) {
            return false;
        }
        Iterator<OfferOperateBar> it = list.iterator();
        while (it.hasNext()) {
            OfferOperateBar tmp = it.next();
            // The constant goes first in the comparison, so a bar with a null type is skipped
            // rather than throwing.
            if ("order".equals(tmp.getType())) {
                this.mBarModel = tmp;
                this.text = tmp.getName();
                // A grey bar is shown but not clickable.
                if (!tmp.isGrey()) {
                    z = true;
                }
                this.clickable = z;
                // Only the first "order" bar is used.
                return true;
            }
        }
        // With no order bar, getBarModel returns null.
        return false;
    }

    public OfferModel getOfferModel() {
        return this.offer;
    }

    public OfferOperateBar getBarModel() {
        return this.mBarModel;
    }
}
