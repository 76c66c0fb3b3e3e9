/*
 * Describes one MTOP call to a widget service API for the search promotion floating button, with a
 * fixed API name, version "1.0", no ecode or session needed, a component id and a method name.
 * PromotionFBTask fills params with a JSON user and member id, then sends the object through
 * AliApiProxy, which parses the reply into PromotionFBResponse.
 */
package com.alibaba.wireless.search.dynamic.request.promotion;

import mtopsdk.mtop.domain.IMTOPDataObject;

// 促销悬浮按钮
public class PromotionFBRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Stays null unless setLoginId is called; nothing in these files calls it.
     */
    private String loginId = null;

    public String cid = "xsnSearchDisplay:xsnSearchDisplay";
    public String methodName = "execute";

    public String params;// {"userId":"userId","memberId":"memberId"}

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

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
