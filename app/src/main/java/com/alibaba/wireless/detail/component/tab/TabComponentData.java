/*
 * Pulls the scene model and business key out of an OfferModel for TabComponent. It accepts only
 * offers whose scene list has at least two entries, so zero or one scene makes init return false.
 */
package com.alibaba.wireless.detail.component.tab;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;

public class TabComponentData implements ComponentData<OfferModel> {

    private OfferSceneModel mSceneModel;
    private String mBusinessKey;

    @Override
    public boolean init(OfferModel offerModel) {
        if (offerModel == null || offerModel.getOfferSceneModel() == null) {
            return false;
        }
        // mSceneModel is assigned before the scene-count check, so a model rejected there still
        // leaves it set while mBusinessKey stays unassigned.
        mSceneModel = offerModel.getOfferSceneModel();
        if (mSceneModel.getSceneList() == null || mSceneModel.getSceneList().size() <= 1) {
            return false;
        }
        mBusinessKey = offerModel.getBusinessKey();
        return true;
    }

    public OfferSceneModel getSceneModel() {
        return mSceneModel;
    }

    public String getBusinessKey() {
        return mBusinessKey;
    }
}
