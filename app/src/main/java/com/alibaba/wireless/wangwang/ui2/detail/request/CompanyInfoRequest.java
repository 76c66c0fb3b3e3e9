/*
 * Request object for the MTOP company-info query. The API name, version and the ecode and session
 * flags are fields with defaults, and buyerUserId carries the single query value. Every field is
 * private and read through bean-style getters, while the setters let a caller override any default
 * before the object is handed to the network layer, for example through NetProxy.asyncApiCall.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CompanyInfoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.wbc.wwcompanyinfoservice.queryCompanyInfo";
    private String VERSION = "1.0";
    /**
     * Both flags default to true, so unless a setter changes them the request is marked as needing
     * ecode and a session.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Null until setBuyerUserId is called; a request sent without that call carries no buyer id.
     */
    private String buyerUserId = null;

    static {
        ReportUtil.addClassCallTime(1375198008);
        ReportUtil.addClassCallTime(-350052935);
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

    public String getBuyerUserId() {
        return buyerUserId;
    }

    public void setBuyerUserId(String buyerUserId) {
        this.buyerUserId = buyerUserId;
    }
}
