/*
 * Request object for the QR code generation API. QrCodeBO fills in the parameter map.
 */
package com.alibaba.wireless.v5.detail.netdata.qr;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QrCodeImageRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.ali.qrcode.scode";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    /**
     * No session is required, so the call can be made without a logged-in user.
     */
    private boolean NEED_SESSION = false;

    /**
     * Holds the w, h, el and newurl entries that QrCodeBO builds. The request keeps this same map
     * reference rather than a copy.
     */
    private Map<String, String> params;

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

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
