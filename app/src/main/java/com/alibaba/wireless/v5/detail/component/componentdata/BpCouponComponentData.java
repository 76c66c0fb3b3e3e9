/*
 * Pulls the bp-coupon list out of an offer's big-promotion model, stores it with the offer, and
 * exposes both through getters once init has run.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.detail.netdata.offerdatanet.CouponListModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;

/**
 * Valid only when the big-promotion bp-coupon list is not empty. The input must not be null.
 */
public class BpCouponComponentData implements ComponentData<OfferModel> {
    private OfferModel mOfferModel;
    private CouponListModel mCouponInfo;

    @Override
    public boolean init(OfferModel input) {
        mOfferModel = input;
        // Each nested level is null-checked before the next lookup, and an early false leaves
        // mCouponInfo as it was before this call.
        if (mOfferModel.getBigPromModel() == null) {
            return false;
        }
        if (mOfferModel.getBigPromModel().getBpCouponModel() == null) {
            return false;
        }
        mCouponInfo = mOfferModel.getBigPromModel().getBpCouponModel();
        // A present but empty list counts as invalid: size 0 gives false, yet mCouponInfo still
        // holds the model.
        return ((mCouponInfo.getCouponList() != null) && (mCouponInfo.getCouponList().size() > 0));
    }

    public OfferModel getOfferModel() {
        return mOfferModel;
    }

    public CouponListModel getCouponInfo() {
        return mCouponInfo;
    }
}
