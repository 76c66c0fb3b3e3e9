/*
 * Mutable holder for the sub-account call, pairing fixed API settings with three caller-supplied
 * parameters, each read and written through plain getters and setters.
 */
package com.alibaba.wireless.im.init.mtop;

public class SubAccountRequest {

    /**
     * The defaults name the widget service API at version 2.0 with both ecode and session
     * required; these fields are per instance, so a setter changes only that request object.
     */
    private String           API_NAME      = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
    private String           VERSION       = "2.0";
    private boolean          NEED_ECODE    = true;
    private boolean          NEED_SESSION  = true;

    /**
     * cid, methodName and params start as null and stay null unless the caller sets them, so a
     * caller must fill them in before the object is used.
     */
    private String cid = null;
    private String methodName = null;
    private String params = null;

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getCid() {
        return this.cid;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public String getParams() {
        return this.params;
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

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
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
