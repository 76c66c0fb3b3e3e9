/*
 * Collects the offer model, its order parameters and its free-sample model, and is valid only when
 * all three are present, tolerating a null offer.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.detail.netdata.offerdatanet.FreeSampleModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.NyParam;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;

public class FreeOrderComponentData implements ComponentData<OfferModel> {
    private NyParam mNyParam;
    private OfferModel mOfferModel;
    private FreeSampleModel mSampleModel;

    public boolean init(OfferModel offerModel) {
        this.mOfferModel = offerModel;
        // Unlike the other component data classes, init accepts a null offer or order-param model;
        // both child models then stay null and init returns false.
        if (!(offerModel == null || offerModel.getOrderParamModel() == null)) {
            this.mNyParam = offerModel.getOrderParamModel().getNyParam();
            this.mSampleModel = offerModel.getSampleModel();
        }
        // The sample model is read only after the order-param check passes, so a missing
        // order-param model yields false even when a sample exists.
        return (this.mOfferModel == null || this.mNyParam == null || this.mSampleModel == null) ? false : true;
    }

    public OfferModel getOfferModel() {
        return this.mOfferModel;
    }

    public NyParam getNyParam() {
        return this.mNyParam;
    }

    public FreeSampleModel getSampleModel() {
        return this.mSampleModel;
    }
}
