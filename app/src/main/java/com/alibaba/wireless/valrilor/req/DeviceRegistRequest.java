/*
 * Carries the fields of an mtop SDK request: API name, version, method name, parameters and a
 * component id, each with a default that its setter can replace.
 */
package com.alibaba.wireless.valrilor.req;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DeviceRegistRequest implements IMTOPDataObject {
    /**
     * Public, so it can be changed directly as well as through setVERSION.
     */
    public String VERSION = "1.0";
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
    private String methodName = "execute";
    /**
     * Null until setParams is called.
     */
    private Object params = null;
    private String cid = "AppDeviceInfoRegister:AppDeviceInfoRegister";

     /**
      * Package-private, so only classes in this package can construct one.
      */
     DeviceRegistRequest() {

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
