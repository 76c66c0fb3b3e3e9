/*
 * Holds the settings for a navigations call. It has the same shape as GetFeedTypeRequest, but with
 * a different API name and the ecode and session flags both off. Each field has a plain getter and
 * setter.
 */
package com.alibaba.wireless.pick.action.request;

public class GetFeedTypeRequestV8 {

    private String API_NAME = "mtop.alibaba.wireless.hetu.navigations";

    private String VERSION = "1.0";

    /**
     * Unlike GetFeedTypeRequest, both flags default to false here.
     */
    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;

    /**
     * Distinct from VERSION and null until set, as is paramMap.
     */
    private String version = null;

    private String paramMap = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getParamMap() {
        return paramMap;
    }

    public void setParamMap(String paramMap) {
        this.paramMap = paramMap;
    }

}
