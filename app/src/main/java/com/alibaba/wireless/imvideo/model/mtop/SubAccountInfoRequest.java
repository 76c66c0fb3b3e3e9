/*
 * Holds per-instance settings for one mtop call: API name, version, two flags defaulting to true,
 * and cid, methodName and params left null until set through the setters.
 */
package com.alibaba.wireless.imvideo.model.mtop;

public class SubAccountInfoRequest {

    /**
     * Unlike SellerInfoRequest, UserInfoRequest and VideoChatOffInfoRequest, which default to
     * getJsonComponent at 1.0, this one defaults to the RequireLogin variant at version 2.0.
     */
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * No default exists for these three; they stay null until their setters run.
     */
    private String cid = null;
    private String methodName = null;
    private String params = null;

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

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
