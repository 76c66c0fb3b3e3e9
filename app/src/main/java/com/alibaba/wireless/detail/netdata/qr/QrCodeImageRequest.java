/*
 * Describes one QR code API call: the API name, the version, two flags and the parameter map, each
 * with a getter and setter. The defaults name the QR code API at version 1.0 with both flags off,
 * and the params stay null until setParams is called.
 */
package com.alibaba.wireless.detail.netdata.qr;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QrCodeImageRequest implements IMTOPDataObject {
    /**
     * These are instance fields rather than constants, so each request can override them through
     * its setters.
     */
    private String API_NAME = "mtop.ali.qrcode.scode";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    
    /** 请求参数
    ***/
    private Map<String,String> params;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String api_name) {
        API_NAME = api_name;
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

    public void setNEED_ECODE(boolean need_ecode) {
        NEED_ECODE = need_ecode;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean need_session) {
        NEED_SESSION = need_session;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
