/*
 * Adapts an OfferModel into the list of strings the suggestion component shows, and accepts the
 * model only when that list is non-empty.
 */
package com.alibaba.wireless.detail.component.suggest;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;

import java.util.List;

public class SuggestComponentData implements ComponentData<OfferModel> {

    private List<String> mData;

    @Override
    public boolean init(OfferModel offerModel) {
        // A null model, a null list or an empty list all return false and leave mData as it was.
        if (offerModel == null || offerModel.getDataList() == null || offerModel.getDataList().size() <= 0) {
            return false;
        }
        mData = offerModel.getDataList();
        return true;
    }

    public List<String> getSuggestData() {
        return mData;
    }
}
