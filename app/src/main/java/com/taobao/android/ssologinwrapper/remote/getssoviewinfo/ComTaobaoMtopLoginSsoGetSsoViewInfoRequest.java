/*
 * Holds the parameters of a request to the com.taobao.mtop.login.sso.getSsoViewInfo call. It is a
 * bean of private fields, each with one getter and one setter, and it keeps no other logic; the
 * reply arrives in ComTaobaoMtopLoginSsoGetSsoViewInfoResponse.
 */
package com.taobao.android.ssologinwrapper.remote.getssoviewinfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopLoginSsoGetSsoViewInfoRequest implements IMTOPDataObject {
    /**
     * API_NAME and VERSION together name the remote call and its version. A setter can replace
     * either one, so the same object can point at another call.
     */
    private String API_NAME = "com.taobao.mtop.login.sso.getSsoViewInfo";
    private String VERSION = "1.0";
    /**
     * Both flags start false and stay false unless their setters change them.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * The three tokens start null, and nothing here checks or fills them, so the caller must set
     * each one that the call needs.
     */
    private String umidToken = null;
    private String apdid = null;
    private String ssoToken = null;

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

    public String getUmidToken() {
        return umidToken;
    }

    public void setUmidToken(String umidToken) {
        this.umidToken = umidToken;
    }

    public String getApdid() {
        return apdid;
    }

    public void setApdid(String apdid) {
        this.apdid = apdid;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }
}
