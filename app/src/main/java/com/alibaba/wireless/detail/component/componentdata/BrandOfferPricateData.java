/*
 * Narrows OfferPriceData: accepts only when the parent's init succeeds and PracticeUtil reports a
 * brand practice for the inherited mOfferAcInfoModel, which is checked after super.init runs.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.util.PracticeUtil;

public class BrandOfferPricateData extends OfferPriceData {

    @Override
    public boolean init(OfferModel offermodel) {
        return super.init(offermodel) && PracticeUtil.isBrandPractice(mOfferAcInfoModel);
    }

}
