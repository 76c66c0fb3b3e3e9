/*
 * View model for one coupon row; it copies the name, description, type, valid time and condition
 * of a CouponModel into observable fields.
 */
package com.alibaba.wireless.v5.pick.card.pojo;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.pick.publish.card.model.CouponModel;
import com.pnf.dex2jar4;

public class CouponViewModel extends BaseViewModel<CouponModel> {

    private OBField<String> couponName = new OBField<String>();
    private OBField<String> couponDesc = new OBField<String>();
    private OBField<String> couponType = new OBField<String>();
    private OBField<String> validTime = new OBField<String>();
    private OBField<String> condition = new OBField<String>();

    public CouponViewModel(CouponModel couponModel) {
        super(couponModel);
        // The base constructor stores nothing, so build is what sets the model and triggers
        // updateModel.
        build(couponModel);
    }

    @Override
    protected void updateModel() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        super.updateModel();
        CouponModel model = getModel();
        // A null model leaves all five fields unset.
        if(model != null) {
            couponName.set(model.getCouponName());
            couponDesc.set(model.getCouponDesc());
            couponType.set(model.getCouponType());
            validTime.set(model.getValidTime());
            condition.set(model.getCondition());
        }
    }
}
