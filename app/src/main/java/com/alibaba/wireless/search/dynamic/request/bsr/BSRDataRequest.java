/*
 * Holds the API name, version, ecode and session flags and the login id for one MTOP query by
 * login id. Each of these five fields has a plain getter and setter, with no validation.
 */
package com.alibaba.wireless.search.dynamic.request.bsr;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BSRDataRequest implements IMTOPDataObject{
    /**
     * The API name is public and also has a setter, so callers can point the same object at
     * another API.
     */
    public String API_NAME = "mtop.1688.bsrindexsreadservice.querybyloginid";
    private String VERSION = "1.0";
    /**
     * Both flags default to false, so a request built as is asks for neither ecode nor a session.
     */
    private boolean NEED_ECODE=false;
    private boolean NEED_SESSION = false;

    /**
     * Stays null until setLoginId is called.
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

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
