/*
 * Plain mutable holder for one MTOP call. The API name, version and the ecode/session flags start
 * with defaults, while cid, methodName and params start null. Every getter returns whatever the
 * matching setter last stored, with no checks or conversion.
 */
package com.alibaba.wireless.cybertron.snack.mtop;

/**
 * @Description:MTOP request实体.
 */
public class ReportAppPushRequest {

    //接口名称
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
    //接口版本号
    private String VERSION = "1.0";
    //是否需要授权码ecode
    private boolean NEED_ECODE = false;
    //是否需要session
    private boolean NEED_SESSION = false;


    /**
     * These three request values stay null until their setters are called, and nothing here fills
     * or validates them.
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

    /**
     * The value is returned exactly as set, so it is null when setParams was never called.
     */
    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
