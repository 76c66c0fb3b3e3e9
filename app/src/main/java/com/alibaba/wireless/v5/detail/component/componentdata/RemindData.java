/*
 * Finds the first operate bar of type "remind" in an offer and exposes its name and whether it is
 * clickable; valid only if such a bar exists.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferOperateBar;

import java.util.Iterator;
import java.util.List;

public class RemindData implements ComponentData<OfferModel> {
    public boolean clickable = false;
    public OfferModel offer;
    public String text = "";

    public boolean init(OfferModel offerModel) {
        boolean z = false;
        this.offer = offerModel;
        List<OfferOperateBar> list = this.offer.getOfferOperateBar();
        // No bar list gives false, leaving text "" and clickable false.
        if (list == null) {
            return false;
        }
        Iterator<OfferOperateBar> it = list.iterator();
        while (it.hasNext()) {
            OfferOperateBar tmp = it.next();
            // A bar with a null type is skipped.
            if ("remind".equals(tmp.getType())) {
                // The bar object itself is not kept; only its name and grey state are copied.
                this.text = tmp.getName();
                // clickable is set to the inverse of the grey flag.
                if (!tmp.isGrey()) {
                    z = true;
                }
                this.clickable = z;
                return true;
            }
        }
        // Without a remind bar, the fields keep their defaults.
        return false;
    }
}
