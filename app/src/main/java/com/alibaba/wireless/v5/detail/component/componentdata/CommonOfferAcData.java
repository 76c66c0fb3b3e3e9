/*
 * Reads the offer's activity info and reports success only when PracticeUtil classes it as a
 * common practice. The setter can replace that info after init.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.util.PracticeUtil;

public class CommonOfferAcData implements ComponentData<OfferModel>{
    private OfferAcInfoModel mOfferAcInfoModel;

    @Override
    public boolean init(OfferModel input) {
        // The input must not be null.
        mOfferAcInfoModel = input.getOfferAcInfoModel();
        return PracticeUtil.isCommonPractice(mOfferAcInfoModel);
    }

    public OfferAcInfoModel getOfferAcInfoModel() {
        return mOfferAcInfoModel;
    }

    public void setOfferAcInfoModel(OfferAcInfoModel mOfferAcInfoModel) {
        this.mOfferAcInfoModel = mOfferAcInfoModel;
    }
}
