/*
 * Gathers the offer, the NyParam from its order parameter model and its sample model for the
 * free-order component. init accepts a null offer and reports true only when all three are
 * present.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.FreeSampleModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.NyParam;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;

/**
 * freeOrder组件数据
 */
public class FreeOrderComponentData implements ComponentData<OfferModel> {
    private NyParam mNyParam;
    private FreeSampleModel mSampleModel;
    private OfferModel mOfferModel;

    @Override
    public boolean init(OfferModel offerModel) {
        mOfferModel = offerModel;
        // The sample model is read only when the order parameter model exists, so without that
        // model neither field is read on this call.
        if (offerModel != null && offerModel.getOrderParamModel() != null) {
            mNyParam = offerModel.getOrderParamModel().getNyParam();
            mSampleModel = offerModel.getSampleModel();
        }
        return (mOfferModel != null && mNyParam != null && mSampleModel != null );
    }

    public OfferModel getOfferModel() {
        return mOfferModel;
    }

    public NyParam getNyParam() {
        return mNyParam;
    }

    public FreeSampleModel getSampleModel() {
        return mSampleModel;
    }

}
