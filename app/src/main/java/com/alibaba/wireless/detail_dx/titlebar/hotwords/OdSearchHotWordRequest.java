/*
 * Describes one MTOP request as a plain data object: the API name, version, cid and method name
 * start with fixed defaults, each with a getter and setter, while offerId and the untyped params
 * payload are left for the caller to fill in.
 */
package com.alibaba.wireless.detail_dx.titlebar.hotwords;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OdSearchHotWordRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.mbox.fc.common.gateway";

    public String VERSION = "1.0";

    public String cid = "querySearchWordForOd:querySearchWordForOd";

    public String methodName = "execute";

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
     * Public with no accessor and no default, so it stays null unless assigned directly.
     */
    public String offerId;

    private Object params = null;

    /**
     * 返回参数，必须按照mtop协议处理
     *
     * @return Object 此请求对应的参数
     */
    public Object getParams() {
        return params;
    }

    /**
     * 请求参数，必须按照mtop协议处理
     *
     * @param obj
     */
    public void setParams(Object obj) {
        this.params = obj;
    }
}
