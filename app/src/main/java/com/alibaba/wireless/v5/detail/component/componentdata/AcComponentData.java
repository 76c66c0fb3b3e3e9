/*
 * Component data whose init ignores the offer and always reports failure, so it is never usable.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;

public class AcComponentData implements ComponentData<OfferModel>{

    @Override
    public boolean init(OfferModel input) {
        return false;
    }
}
