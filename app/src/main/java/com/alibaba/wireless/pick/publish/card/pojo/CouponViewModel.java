/*
 * Binds one CouponModel to observable string fields: building copies its name, description, type,
 * validity and condition into them.
 */
package com.alibaba.wireless.pick.publish.card.pojo;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.pick.publish.card.model.CouponModel;

public class CouponViewModel extends BaseViewModel<CouponModel> {
    private OBField<String> couponName = new OBField<>(); //优惠券名称
    private OBField<String> couponDesc = new OBField<>(); //优惠券描述
    private OBField<String> couponType = new OBField<>(); //优惠券类型
    private OBField<String> validTime = new OBField<>(); //优惠券有效期描述
    private OBField<String> condition = new OBField<>(); //优惠券使用条件

    public CouponViewModel(CouponModel model) {
        super(model);
        // Runs after the field initializers, so the OBFields that updateModel writes to already
        // exist; this call also stores the model that the base constructor does not keep.
        build(model);
    }

    @Override
    protected void updateModel() {
        super.updateModel();
        CouponModel couponModel = getModel();
        // A null model leaves every field unset.
        if(couponModel == null){
            return;
        }
        couponName.set(couponModel.getCouponName());
        couponDesc.set(couponModel.getCouponDesc());
        couponType.set(couponModel.getCouponType());
        validTime.set(couponModel.getValidTime());
        condition.set(couponModel.getCondition());
    }
}
