/*
 * Holds the suggestion strings taken from an OfferModel. init accepts the model only when its data
 * list is non-null and non-empty, and returns false otherwise.
 */
package com.alibaba.wireless.v5.detail.component.suggest;

import com.alibaba.wireless.v5.detail.component.componentdata.ComponentData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;

import java.util.List;

public class SuggestComponentData implements ComponentData<OfferModel> {

    private List<String> mData;

    @Override
    public boolean init(OfferModel data) {
        if(data != null && data.getDataList() != null && data.getDataList().size() > 0) {
            // Keeps a reference to the model's list rather than a copy.
            mData = data.getDataList();
            return true;
        }

        return false;
    }

    public List<String> getSuggestData() {
        return mData;
    }
}
