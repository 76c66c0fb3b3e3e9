/*
 * Holds the limit model for LimitComponent. init accepts a source only when it carries a limit
 * model with non-empty limit text; it then stores that model and returns true. In every other case
 * it returns false and leaves the field null.
 */
package com.alibaba.wireless.detail_v2.component.limit;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.limit.LimitModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.data.ComponentData;

public class LimitVM implements ComponentData {
    private LimitModel mLimitInfo;

    public boolean init(OfferModel source){
        if(source == null || source.getLimitInfoModel() == null || TextUtils.isEmpty(source.getLimitInfoModel().getLimitInfo())){
            return false;
        }
        mLimitInfo = source.getLimitInfoModel();
        return true;
    }

    public LimitModel getLimitInfo() {
        return mLimitInfo;
    }

}
