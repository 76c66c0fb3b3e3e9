/*
 * Coupon list payload like LiveCouponData, but with the regular and private coupon lists nested
 * one level deeper inside a Model object, and without a couponRange field on either coupon type.
 */
package com.alibaba.wireless.livecore.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveCouponsData implements IMTOPDataObject {

    /**
     * Stays null until assigned, so readers must check it before reaching either list.
     */
    public Model model;

    public static class Model implements IMTOPDataObject {
        public List<Coupons> couponList;
        public List<PrivateCoupons> privateCouponList;
    }

    public static class PrivateCoupons implements IMTOPDataObject {
        public String couponId;
        public String couponName;
        public String couponDesc;
        public String validTime;
        public String couponTypeCode;
        public boolean received;

        /**
         * 私有红包和普通红包类型不统一，转换成普通红包便于ui展示
         */
        public Coupons transfer() {
            // Copies the six fields the two types share. Coupons-only fields such as actionType,
            // sharedCount and is820Coupon keep their defaults of 0, false or null.
            Coupons coupons = new Coupons();

            coupons.couponId = this.couponId;
            coupons.couponName = this.couponName;
            coupons.couponDesc = this.couponDesc;
            coupons.received = this.received;
            coupons.couponTypeCode = this.couponTypeCode;
            coupons.validTime = this.validTime;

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
        public String activityCouponUrl;
        public boolean is820Coupon;//是否是活动红包
        public String couponTypeCode; //优惠券类型
    }


}
