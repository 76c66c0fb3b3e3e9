/*
 * Reads the BpCouponModel from the offer's big-promotion model, and accepts the offer only when
 * that model holds at least one coupon; the offer and the model are kept for the component.
 */
package com.alibaba.wireless.detail.component.componentdata;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponListModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;

public class BpCouponComponentData implements ComponentData<OfferModel> {

    private CouponListModel mCouponInfo;
    private OfferModel mOfferModel;

    @Override
    public boolean init(OfferModel offermodel) {

        mOfferModel = offermodel;
        // offermodel is dereferenced without a null check; mCouponInfo is assigned before its list
        // is checked, so getCouponInfo can return a model with an empty list after init returns
        // false.
        if (offermodel.getBigPromModel() != null && offermodel.getBigPromModel().getBpCouponModel() != null) {
            mCouponInfo = offermodel.getBigPromModel().getBpCouponModel();
            if(mCouponInfo.getCouponList() != null && mCouponInfo.getCouponList().size() > 0){
                return true;
            }
        }
        return false;
    }

    public OfferModel getOfferModel() {
        return mOfferModel;
    }

    public CouponListModel getCouponInfo() {
        return mCouponInfo;
    }

}
