/*
 * Request for the lookup by login id: the API name, version and two flags, plus the loginId
 * parameter, each behind a getter and setter. API_NAME is also public, so it can be read or
 * replaced directly as well as through its accessors.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688BsrindexsreadServiceQuerybyloginidRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.1688.bsrindexsreadservice.querybyloginid";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * Null until setLoginId runs; nothing here checks that it was set before the request is used.
     */
    private String loginId = null;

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

    /**
     * 登陆ID
     */
    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
