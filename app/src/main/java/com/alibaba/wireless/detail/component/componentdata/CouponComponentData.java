/*
 * Keeps the offer's coupon info model and accepts the offer only when that model holds a non-null
 * coupon list with at least one entry.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponListModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;

public class CouponComponentData implements ComponentData<OfferModel> {

    private CouponListModel mCouponInfo;
    private OfferModel mOfferModel;

    @Override
    public boolean init(OfferModel offermodel) {

        mOfferModel = offermodel;
        // The field is reassigned on every call, so a list from an earlier init never decides a
        // later result; offermodel must be non-null.
        mCouponInfo = offermodel.getCouponInfoModel();

        return mCouponInfo != null && mCouponInfo.getCouponList() != null &&
                mCouponInfo.getCouponList().size() > 0;
    }

    public OfferModel getOfferModel() {
        return mOfferModel;
    }

    public CouponListModel getCouponInfo() {
        return mCouponInfo;
    }
}
