/*
 * Offer price data accepted only when the parent init succeeds, which fills mOfferAcInfoModel, and
 * that info counts as brand practice.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.util.PracticeUtil;

public class BrandOfferPricateData extends OfferPriceData {

    @Override
    public boolean init(OfferModel input) {
        return super.init(input) && PracticeUtil.isBrandPractice(mOfferAcInfoModel);
    }
}
