/*
 * Request object for the coupon-apply call: the public offerId is the only per-call field, and the
 * API name, version and the two need-flags sit in private fields with getters and setters.
 * ChtCouponApplyServiceImp fills offerId from the temp model and wraps this object in a
 * NetRequest.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp.chtcoupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChtCouponApplyRequest implements IMTOPDataObject {
    public String offerId;

    private String API_NAME = "mtop.1688.wosc.offerdetail.apply.chtcrosscoupon";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        API_NAME = apiName;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String version) {
        VERSION = version;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        NEED_ECODE = needEcode;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        NEED_SESSION = needSession;
    }

}
