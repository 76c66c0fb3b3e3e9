/*
 * Wraps the whole offer for the SKU component, which reads what it needs through getOfferModel.
 * init accepts any offer and always returns true.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;

public class SkuComponentData implements ComponentData<OfferModel> {
    private OfferModel mOfferModel;

    @Override
    public boolean init(OfferModel offerModel) {
        mOfferModel = offerModel;
        return true;
    }

    /**
     * 全量信息获取
     */
    public OfferModel getOfferModel() {
        return mOfferModel;
    }
}
