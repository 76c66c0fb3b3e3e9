/*
 * Holds the limit model for the limit component, accepting an offer only when it carries non-empty
 * limit text.
 */
package com.alibaba.wireless.detail.component.limit;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.limit.LimitModel;

public class LimitComponentData implements ComponentData<OfferModel> {

    private LimitModel mLimitInfo;

    @Override
    public boolean init(OfferModel data) {
        // A rejected offer returns false and leaves any earlier mLimitInfo in place.
        if (data == null || data.getLimitInfoModel() == null || TextUtils.isEmpty(data.getLimitInfoModel().getLimitInfo())) {
            return false;
        }
        mLimitInfo = data.getLimitInfoModel();
        return true;
    }

    public LimitModel getLimitInfo() {
        return mLimitInfo;
    }
}
