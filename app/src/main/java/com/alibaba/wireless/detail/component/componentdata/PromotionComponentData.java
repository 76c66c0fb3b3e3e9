/*
 * Exposes an offer's promotion list and its mixed-batch flag to the promotion component, which
 * shows only when the list has entries.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.PromotionModel;

import java.util.List;

public class PromotionComponentData implements ComponentData<OfferModel> {
    private OfferModel mOfferModel;

    @Override
    public boolean init(OfferModel offerModel) {
        mOfferModel = offerModel;
        return mOfferModel.getPromotionList() != null && mOfferModel.getPromotionList().size() > 0;
    }

    /**
     * 是否为混批
     */
    public boolean isSupportMix() {
        // Requires the offer to have an order parameter model, and init does not check for one.
        return mOfferModel.getOrderParamModel().isSupportMix();
    }

    /**
     * 获取促销列表
     */
    public List<PromotionModel> getPromotionList() {
        return mOfferModel.getPromotionList();
    }
}
