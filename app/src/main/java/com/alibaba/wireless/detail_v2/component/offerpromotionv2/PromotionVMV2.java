/*
 * View model for the promotion block: the @UIField fields carry the displayed values, and the
 * private fields keep the offer's base data and raw coupon info. The component serializes the
 * coupon info when it opens the coupon page.
 */
package com.alibaba.wireless.detail_v2.component.offerpromotionv2;

import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.netdata.offer.CouponInfoModelV2;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class PromotionVMV2 implements ComponentData {

    @UIField
    public int containerVisibility;

    @UIField
    public String promotionTitle;
    @UIField
    public String promotionAction;
    @UIField
    public List<PromotionItemVMV2> promotionList;

    /**
     * Never null once setBaseDataModel has been called, because a null argument is replaced with a
     * new empty BaseDataModel.
     */
    private BaseDataModel baseDataModel;

    /**
     * The raw promotion data that PromotionComponentV2 serializes to JSON when it opens the coupon
     * page.
     */
    private CouponInfoModelV2 couponInfoModel;


    public CouponInfoModelV2 getCouponInfoModel() {
        return couponInfoModel;
    }

    public void setCouponInfoModel(CouponInfoModelV2 couponInfoModel) {
        this.couponInfoModel = couponInfoModel;
    }


    public void setBaseDataModel(BaseDataModel baseDataModel) {
        if(baseDataModel==null){
            baseDataModel =new BaseDataModel();
        }
        this.baseDataModel = baseDataModel;
    }

    public BaseDataModel getBaseDataModel() {
        return baseDataModel;
    }
}
