/*
 * Request object for the chtcrosscoupon apply API at version 1.0, with ecode and session both
 * required by default and a single offerId parameter.
 */
package com.alibaba.wireless.detail_dx.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChtCouponApplyRequest implements IMTOPDataObject {
    /**
     * The API name, version and both flags are instance fields with setters, so each request
     * object can be changed on its own.
     */
    private String API_NAME = "mtop.1688.wosc.offerdetail.apply.chtcrosscoupon";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * The only business parameter. It stays null unless the caller assigns it.
     */
    public String offerId;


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
}
