/*
 * Holds one request to a fixed widget-service MTOP API, with defaults preset and every field
 * readable and replaceable through a getter and setter pair.
 */
package com.alibaba.wireless.valrilor.download;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Implements the mtopsdk IMTOPDataObject interface, so it can be passed where that library expects
 * a request data object.
 */
public class FlowGateInfoRequest implements IMTOPDataObject {

    /*** 服务API的名字*/
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";

    /*** 当前API的版本号*/
    public String VERSION = "1.0";

    /*** 请求方法名*/
    private String methodName = "execute";

    /*** API上传数据*/
    private Object params = null;

    /**
     * Setters do no checks, so this default can be replaced by any value, including null.
     */
    private String cid = "flowGateInfo:flowGateInfo";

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

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Object getParams() {
        return params;
    }

    /**
     * Keeps the reference as given, so later changes to that object also change these params.
     */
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
