/*
 * Wraps the offer model for the SKU component and derives from it whether spec selection is
 * allowed. OfferSkuComponent reads the model to render the row and checks the flag before opening
 * the selector.
 */
package com.alibaba.wireless.detail_v2.component.offersku;

import android.text.TextUtils;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.util.plugin.ODModelInterface;
import com.alibaba.wireless.roc.data.ComponentData;

public class OfferSkuVM implements ODModelInterface, ComponentData {

    private OfferModel mOfferModel;

    private boolean enble;   //价格权限位

    public boolean init(OfferModel model) {
        this.mOfferModel = model;

        // A non-empty private-price description turns selection off. A null model, a null price
        // model or an empty description leaves it on.
        if (model != null && model.getCbuOfferPriceModel() != null
            && !TextUtils.isEmpty(model.getCbuOfferPriceModel().getPrivatePriceDesc())) {
            enble = false;
        } else {
            enble = true;
        }


        // Returns true for every input, including null.
        return true;
    }

    @Override
    public OfferModel getOfferModel() {
        return mOfferModel;
    }

    public boolean isEnble() {
        return enble;
    }

    public void setEnble(boolean enble) {
        this.enble = enble;
    }
}
