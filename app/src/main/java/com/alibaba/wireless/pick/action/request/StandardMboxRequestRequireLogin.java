package com.alibaba.wireless.pick.action.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request descriptor for getJsonComponentRequireLogin. It defaults to VERSION 2.0, while every
 * other request here uses 1.0.
 */
public class StandardMboxRequestRequireLogin implements IMTOPDataObject {
    /**
     * API名称
     */
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
    /**
     * API版本
     */
    private String VERSION = "2.0";
    /**
     * 该api中此处默认为TRUE
     */
    public boolean NEED_ECODE = true;
    /**
     * 该api中此处默认为TRUE
     */
    private boolean NEED_SESSION = true;

    private String methodName = null;
    /**
     * params is typed Object, so any value is accepted without a check. methodName, params and cid
     * all start null.
     */
    private Object params = null;
    private String cid = null;

    public StandardMboxRequestRequireLogin(){

    }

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

    /**
     * NEED_ECODE is a public field, so code can also write it directly without going through this
     * setter. The other flags are private.
     */
    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
