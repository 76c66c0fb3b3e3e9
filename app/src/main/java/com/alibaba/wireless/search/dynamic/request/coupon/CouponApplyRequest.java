/*
 * Carries the parameters for one MTOP coupon-apply call: the API name, version and flags, plus the
 * seller and coupon identifiers, the coupon type and the instance source. The coupon fields are
 * public and set directly, while the control fields and loginId go through getters and setters.
 */
package com.alibaba.wireless.search.dynamic.request.coupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponApplyRequest implements IMTOPDataObject {

    /**
     * The API name is public and has a setter, so the target API can be changed per instance.
     */
    public String API_NAME = "com.alibaba.china.marketing.mtop.MtopCouponService.applyCoupon";
    private String VERSION = "1.0";
    /**
     * Both flags default to false, so no ecode or session is requested unless a setter changes
     * them.
     */
    private boolean NEED_ECODE=false;
    private boolean NEED_SESSION = false;
    /**
     * Stays null until setLoginId is called.
     */
    private String loginId = null;

    /***
     * 店铺id
     */
    public String sellerId;

    public String couponId;

    public String sellerLoginId;

    public String sellerMemberId;

    /**
     * Defaults to 0 when never assigned.
     */
    public int couponType;

    public String instanceSource;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
