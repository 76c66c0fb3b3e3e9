/*
 * Finds the first operate bar of type "noOperate" in an offer and exposes its name, its bar model
 * and whether it is clickable; valid only if such a bar exists.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferOperateBar;

import java.util.Iterator;
import java.util.List;

public class NoOperationData implements ComponentData<OfferModel> {
    private OfferOperateBar mBarModel;
    public boolean clickable = false;
    public OfferModel offer;
    public String text = "";

    public boolean init(OfferModel offerModel) {
        boolean z = false;
        this.offer = offerModel;
        List<OfferOperateBar> list = this.offer.getOfferOperateBar();
        // A missing bar list means no bar, so init returns false and text stays "".
        if (list == null) {
            return false;
        }
        Iterator<OfferOperateBar> it = list.iterator();
        while (it.hasNext()) {
            OfferOperateBar tmp = it.next();
            // A bar with a null type is skipped here, like the null-tolerant check in
            // OrderData.
            if ("noOperate".equals(tmp.getType())) {
                this.mBarModel = tmp;
                this.text = tmp.getName();
                // clickable is true exactly when the bar is not grey.
                if (!tmp.isGrey()) {
                    z = true;
                }
                this.clickable = z;
                // The first matching bar wins; later bars of the same type are ignored.
                return true;
            }
        }
        // No bar of this type means the component is invalid, leaving mBarModel null.
        return false;
    }

    public OfferOperateBar getOfferOperateBar() {
        return this.mBarModel;
    }
}
