/*
 * Takes the coupon list from the offer's big-promotion model and accepts the offer only when that
 * list holds at least one coupon.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponListModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;

public class ActivityPromotionComponentData implements ComponentData<OfferModel>{

    private CouponListModel mCouponListModel;
    private OfferModel mOfferModel;

    @Override
    public boolean init(OfferModel offermodel) {
        mOfferModel = offermodel;
        // When the offer or its promotion model is null the coupon field is not reassigned, so a
        // list from an earlier init still decides the returned result.
        if (offermodel != null && offermodel.getBigPromModel() != null) {
            mCouponListModel = offermodel.getBigPromModel().getCouponModel();
        }
        return mCouponListModel != null && mCouponListModel.getCouponList() != null
                && mCouponListModel.getCouponList().size() > 0;
    }

    public CouponListModel getCouponListModel(){
        return mCouponListModel;
    }
}
