/*
 * Request data object for an MTOP call. The private API_NAME, VERSION, NEED_ECODE and NEED_SESSION
 * fields describe the endpoint, with defaults that the setters can change, while url, params,
 * isGray, version and pos carry the request's values.
 */
package com.alibaba.wireless.zenlarex.pha.req;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PhaPageConfigRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alibaba.cbu.wireless.uniform.render.getpagedata";
    private String VERSION = "1.0";
    /**
     * Both flags default to false, so the call needs neither ecode nor a session unless a setter
     * turns them on.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public String url = null;
    public String params = null;
    public boolean isGray = false;
    private String version = null;
    private String pos = null;
    private String aliETag = null;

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
     * version is separate from VERSION: VERSION holds the API version with a default of "1.0",
     * whereas version starts null and changes only through setVersion.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
