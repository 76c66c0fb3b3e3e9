/*
 * Wraps an offer model and its dx info model for a component, and counts as valid only when that
 * info model is present.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.DxInfoModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;

public class DxOfferInfoComponentData implements ComponentData<OfferModel> {
    private DxInfoModel mDxInfoModel;
    private OfferModel mOfferModel;

    /**
     * The page model must be non-null because it is dereferenced at once; the result is false only
     * when getDxInfoModel() returns null.
     */
    public boolean init(OfferModel pageModel) {
        this.mOfferModel = pageModel;
        this.mDxInfoModel = this.mOfferModel.getDxInfoModel();
        return isDataValide();
    }

    private boolean isDataValide() {
        return this.mDxInfoModel != null;
    }

    public OfferModel getOfferModel() {
        return this.mOfferModel;
    }

    public DxInfoModel getDxInfoModel() {
        return this.mDxInfoModel;
    }
}
