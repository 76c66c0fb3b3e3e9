/*
 * Request for one page of a plan's offers, sent through a generic widget-service API with the
 * method name and component id held in fields. Callers set the public fields and then call
 * updateParams, which packs them into the params text. Fields changed afterwards reach params only
 * when updateParams runs again. ShanPiBO.queryPlanContent follows that order.
 */
package com.alibaba.wireless.v5.shanpi.mtop;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShanPiQueryPlanContentRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    public String bizType;
    public long planId;
    public String topOfferIds;
    public long pageId;
    public long pageSize;
    public long categoryId;
    /**
     * Sent as {} unless updateParams or setParams replaces it.
     */
    private String params = "{}";
    private String methodName = "execute";
    /**
     * Component id for this query; ShanPiQueryPlanListRequest calls the same API with a different
     * cid.
     */
    private String cid = "listScheduleDeliveryOffers:listScheduleDeliveryOffers";

    public ShanPiQueryPlanContentRequest() {
    }

    /**
     * Every value is written as a quoted string, numbers included, and pageId goes under the key
     * pageNo. Example: bizType "a", planId 7, pageId 1, pageSize 20, no topOfferIds and categoryId
     * 0 give {"bizType":"a","planId":"7","pageNo":"1","pageSize":"20","categoryId":"0"}.
     */
    public void updateParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"bizType\":\"").append(this.bizType).append("\",");
        sb.append("\"planId\":\"").append(this.planId).append("\",");
        sb.append("\"pageNo\":\"").append(this.pageId).append("\",");
        sb.append("\"pageSize\":\"").append(this.pageSize).append("\",");
        // topOfferIds is left out when null or empty. When present, its entry ends with a comma
        // because categoryId always follows it.
        if(!TextUtils.isEmpty(this.topOfferIds)) {
            sb.append("\"topOfferIds\":\"").append(this.topOfferIds).append("\",");
        }

        sb.append("\"categoryId\":\"").append(this.categoryId).append("\"");
        sb.append("}");
        this.params = sb.toString();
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
