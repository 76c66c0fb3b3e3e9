/*
 * Plain data holder for an MTOP response body, with all its result fields inside the nested Model.
 */
package com.alibaba.wireless.search.dynamic.request.coupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponApplyResponseData implements IMTOPDataObject {

    public Model model;

    public static class Model {
        public String code;
        public String message;
        /**
         * A primitive, so it reads false until assigned.
         */
        public boolean status;
        public String sellerMemberId;
    }
}
