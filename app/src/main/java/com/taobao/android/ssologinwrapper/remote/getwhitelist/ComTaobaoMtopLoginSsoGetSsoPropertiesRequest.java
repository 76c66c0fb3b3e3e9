/*
 * Holds the parameters of a request to com.taobao.mtop.login.sso.getSsoProperties, as private
 * fields with one getter and one setter each. The reply's data type turns the returned whitelist
 * into Signature objects.
 */
package com.taobao.android.ssologinwrapper.remote.getwhitelist;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopLoginSsoGetSsoPropertiesRequest implements IMTOPDataObject {
    private String API_NAME = "com.taobao.mtop.login.sso.getSsoProperties";
    private String VERSION = "1.0";
    /**
     * Both flags default to false.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * platform starts at 0 and version at null. This lowercase version is a request parameter and
     * is separate from VERSION, which names the API version.
     */
    private long platform = 0;
    private String version = null;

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

    public long getPlatform() {
        return platform;
    }

    public void setPlatform(long platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
