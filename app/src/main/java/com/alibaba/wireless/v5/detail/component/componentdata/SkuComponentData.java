/*
 * Stores the offer model passed to init so it can be read later; init accepts any input, null
 * included, and always reports success.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;

public class SkuComponentData implements ComponentData<OfferModel> {
    private OfferModel mOfferModel;

    @Override
    public boolean init(OfferModel t) {
        mOfferModel = t;
        return true;
    }

    public OfferModel getOfferModel(){
        return mOfferModel;
    }
}
