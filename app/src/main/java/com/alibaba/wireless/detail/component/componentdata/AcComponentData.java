/*
 * Rejects every offer: init returns false for any input and stores nothing.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;

public class AcComponentData implements ComponentData<OfferModel> {

    @Override
    public boolean init(OfferModel offermodel) {
        return false;
    }

}
