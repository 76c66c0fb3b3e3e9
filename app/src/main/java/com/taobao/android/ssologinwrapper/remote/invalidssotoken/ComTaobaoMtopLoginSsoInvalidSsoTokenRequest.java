/*
 * Holds the parameters of a request to com.taobao.mtop.login.sso.invalidSsoToken, as private
 * fields with one getter and one setter each. The reply arrives in
 * ComTaobaoMtopLoginSsoInvalidSsoTokenResponse.
 */
package com.taobao.android.ssologinwrapper.remote.invalidssotoken;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopLoginSsoInvalidSsoTokenRequest implements IMTOPDataObject {
    /**
     * The API name and version select the remote call. Setters can replace both of them.
     */
    private String API_NAME = "com.taobao.mtop.login.sso.invalidSsoToken";
    private String VERSION = "1.0";
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * The five identifiers (ttid, umidToken, apdid, ssoToken and deviceId) all start null. This
     * class neither validates them nor fills them, so the caller must set each value before the
     * request is sent.
     */
    private String ttid = null;
    private String umidToken = null;
    private String apdid = null;
    private String ssoToken = null;
    private String deviceId = null;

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

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
