/*
 * Request for the list of plans, sent through the same generic widget-service API as the content
 * query but with its own component id. It takes no arguments: params stays {} unless setParams
 * replaces it, and ShanPiBO.queryPlanList sends it as constructed. Each field has a getter and a
 * setter, with encoding off and a session required.
 */
package com.alibaba.wireless.v5.shanpi.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShanPiQueryPlanListRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    private String params = "{}";
    private String methodName = "execute";
    /**
     * Of the fixed fields, only cid differs from ShanPiQueryPlanContentRequest.
     */
    private String cid = "listThunderWholesaleSchedules:listThunderWholesaleSchedules";

    public ShanPiQueryPlanListRequest() {
    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getParams() {
        return this.params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getMethodName() {
        return this.methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getCid() {
        return this.cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
