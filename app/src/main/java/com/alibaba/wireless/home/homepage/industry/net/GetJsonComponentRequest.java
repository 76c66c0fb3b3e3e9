/*
 * Request object for the widget service's getJsonComponent API. It keeps the API name, version and
 * two flags as instance fields with defaults, plus the cid, method name and JSON params that
 * DataFetcher fills before each call. Each field has a getter and setter, and nothing is
 * validated, so cid, methodName and params stay null unless set.
 */
package com.alibaba.wireless.home.homepage.industry.net;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetJsonComponentRequest implements IMTOPDataObject{

    /**
     * These are instance fields rather than constants, so setAPI_NAME or setVERSION changes only
     * this request object.
     */
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    private String methodName = null;

    /**
     * A JSON object in text form, such as "{}" for the category list.
     */
    private String params = null;

    private String cid = null;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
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

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
