/*
 * Coupon list payload that keeps regular and private coupons in separate lists. A private coupon
 * can be converted to the regular type, so both lists can be shown with one UI model.
 */
package com.alibaba.wireless.livecore.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveCouponData implements IMTOPDataObject {

    public List<Coupons> couponList;
    /**
     * Both lists stay null until assigned, so check them before iterating.
     */
    public List<PrivateCoupons> privateCouponList;

    public static class PrivateCoupons implements IMTOPDataObject {
        public String couponId;
        public String couponName;
        public String couponDesc;
        public String validTime;
        public String couponTypeCode;
        public String couponRange;
        public boolean received;

        /**
         * 私有红包和普通红包类型不统一，转换成普通红包便于ui展示
         */
        public Coupons transfer() {
            // Copies the seven fields the two types share into a new Coupons. Fields that only
            // Coupons has, such as actionType, sharedCount, condition and is820Coupon, keep their
            // defaults of 0, false or null.
            Coupons coupons = new Coupons();

            coupons.couponId = this.couponId;
            coupons.couponName = this.couponName;
            coupons.couponDesc = this.couponDesc;
            coupons.received = this.received;
            coupons.couponTypeCode = this.couponTypeCode;
            coupons.validTime = this.validTime;
            coupons.couponRange = this.couponRange;

            return coupons;
        }
    }

    public static class Coupons implements IMTOPDataObject {
        public int actionType;
        public boolean received;
        public String couponDesc;
        public String couponName;
        public String couponType;
        public String couponId;
        public String condition;
        public String userId;
        public int sharedCount;
        public String type;
        public String index;
        public String validTime;
        public String couponRange;
        public String activityCouponUrl;
        public boolean is820Coupon;//是否是活动红包
        public String couponTypeCode; //优惠券类型
    }


}
