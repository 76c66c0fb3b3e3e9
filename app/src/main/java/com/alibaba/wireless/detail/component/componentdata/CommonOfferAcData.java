/*
 * Stores the offer's ac-info model and accepts the offer only when PracticeUtil classes it as a
 * common practice; the setter lets callers replace the stored model after init.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.util.PracticeUtil;

public class CommonOfferAcData implements ComponentData<OfferModel> {


    private OfferAcInfoModel mOfferAcInfoModel;

    @Override
    public boolean init(OfferModel offermodel) {
        // offermodel must be non-null, and the ac-info model is stored even when init returns
        // false.
        mOfferAcInfoModel = offermodel.getOfferAcInfoModel();
        return PracticeUtil.isCommonPractice(mOfferAcInfoModel);
    }

    public OfferAcInfoModel getOfferAcInfoModel(){
        return mOfferAcInfoModel;
    }

    public void setOfferAcInfoModel(OfferAcInfoModel mOfferAcInfoModel) {
        this.mOfferAcInfoModel = mOfferAcInfoModel;
    }
}
