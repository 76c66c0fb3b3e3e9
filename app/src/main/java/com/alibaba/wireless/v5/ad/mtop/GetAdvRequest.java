/*
 * Describes one advertisement request for the MTOP layer. By default it names the getAdv call at
 * version 2.0, with both the ECODE and session flags off and no params until setParams is called.
 * Every field has a plain getter and setter, so each instance can override any default.
 */
package com.alibaba.wireless.v5.ad.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetAdvRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alibaba.AdvertisementService.getAdv";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String params = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getParams() {
        return params;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
