/*
 * Keeps the offer model to serve its promotion list and the order parameters' mix-support flag,
 * valid only when the promotion list is non-empty.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.PromotionModel;

import java.util.List;

public class PromotionComponentData implements ComponentData<OfferModel> {
    private OfferModel mOfferModel;

    public boolean init(OfferModel offerModel) {
        this.mOfferModel = offerModel;
        // Requires a non-null offer; a null or empty promotion list gives false.
        if (this.mOfferModel.getPromotionList() == null || this.mOfferModel.getPromotionList().size() <= 0) {
            return false;
        }
        return true;
    }

    public boolean isSupportMix() {
        // Needs a non-null order-param model, which init does not check.
        return this.mOfferModel.getOrderParamModel().isSupportMix();
    }

    public List<PromotionModel> getPromotionList() {
        return this.mOfferModel.getPromotionList();
    }
}
