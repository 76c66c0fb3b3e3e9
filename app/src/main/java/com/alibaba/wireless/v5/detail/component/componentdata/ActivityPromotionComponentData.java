/*
 * Takes the coupon list from the offer's big-promotion model and reports success only when that
 * list holds at least one coupon.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import com.alibaba.wireless.detail.netdata.offerdatanet.CouponListModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;

public class ActivityPromotionComponentData implements ComponentData<OfferModel> {
    private OfferModel mOfferModel;
    private CouponListModel mCouponListModel;

    @Override
    public boolean init(OfferModel input) {
        mOfferModel = input;

        // A null offer or a missing promotion leaves mCouponListModel as it was, which is null on
        // a fresh instance, so init returns false.
        if (mOfferModel != null && mOfferModel.getBigPromModel() != null) {
            mCouponListModel = mOfferModel.getBigPromModel().getCouponModel();
        }

        return (mCouponListModel != null) && (mCouponListModel.getCouponList() != null)
                && (mCouponListModel.getCouponList().size() > 0);
    }

    public CouponListModel getCouponListModel() {
        return mCouponListModel;
    }

}
