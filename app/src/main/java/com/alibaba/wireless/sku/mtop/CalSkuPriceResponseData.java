/*
 * Payload of CalSkuPriceResponse with public fields only and no accessors or hook. Its result
 * field holds a Result, which may in turn hold a CouponApplyModel.
 */
package com.alibaba.wireless.sku.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CalSkuPriceResponseData implements IMTOPDataObject {
    public Result result;

    public static class CouponApplyModel {
        public String bizCouponType;
        public String bizExtensionParam;
        /**
         * Coupon id and type are longs and default to 0 until assigned.
         */
        public long couponId;
        public long couponType;
        public String instanceSource;
        public String querySource;
    }

    public static class Result {
        public boolean autoApplyCoupon;
        public CouponApplyModel couponApplyModel;
        public String name;
        public String onHandPrice;
        public String onHandPriceAmount;
        public String orderText;
        public String promotionText;
    }
}
