/*
 * Carries the scene model and business key for the tab component. init accepts an offer only when
 * it has a scene model with at least two scenes. Otherwise it returns false and leaves the
 * business key unset.
 */
package com.alibaba.wireless.detail_v2.component.tab;

import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.data.ComponentData;

public class TabDataVM implements ComponentData {
    private OfferSceneModel mSceneModel;
    private String mBusinessKey;

    public boolean init(OfferModel model) {
        if (model == null || model.getOfferSceneModel() == null) {
            return false;
        }
        mSceneModel = model.getOfferSceneModel();
        // A list with exactly one scene is rejected, just like an empty or null list.
        if (mSceneModel.getSceneList() == null || mSceneModel.getSceneList().size() <=1) {
            return false;
        }
        mBusinessKey = model.getBusinessKey();
        return true;
    }

    public OfferSceneModel getSceneModel() {
        return mSceneModel;
    }

    public String getBusinessKey() {
        return mBusinessKey;
    }
}
