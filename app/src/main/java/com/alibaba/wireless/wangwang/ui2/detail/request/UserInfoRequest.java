/*
 * Request object for the user-info query, built the same way as CompanyInfoRequest but keyed by
 * buyerWWNick instead of a user id. It carries the same API name and version defaults as
 * CompanyInfoRequest, and the ecode and session flags also start as true. Every field is private
 * with bean-style accessors, so a caller overrides defaults only through the setters.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserInfoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.wbc.wwcompanyinfoservice.queryCompanyInfo";
    private String VERSION = "1.0";
    /**
     * Both flags start as true, so the request is marked as needing ecode and a session unless a
     * setter changes them.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Null until setBuyerWWNick is called; without that call the request carries no nickname.
     */
    private String buyerWWNick = null;

    static {
        ReportUtil.addClassCallTime(-1794605118);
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

    public String getBuyerWWNick() {
        return buyerWWNick;
    }

    public void setBuyerWWNick(String buyerWWNick) {
        this.buyerWWNick = buyerWWNick;
    }
}
