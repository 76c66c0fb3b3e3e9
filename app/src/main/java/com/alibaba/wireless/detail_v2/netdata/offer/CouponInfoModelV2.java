/*
 * Payload for a coupon section: a list of CouponItemV2 entries plus a button label. It implements
 * IMTOPDataObject so the network layer can treat it as a data object.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 优惠券信息
 */
public class CouponInfoModelV2 implements IMTOPDataObject {

    /**
     * No empty default is set, so this is null when the list was never filled.
     */
    private List<CouponItemV2> promotionList;//优惠券列表

    public List<CouponItemV2> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<CouponItemV2> promotionList) {
        this.promotionList = promotionList;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    private String buttonName;//按钮文字
}
