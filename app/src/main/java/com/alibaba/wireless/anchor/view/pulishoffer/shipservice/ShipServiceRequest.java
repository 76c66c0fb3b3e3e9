/*
 * Plain data object describing a ship-service MTOP request: default API name and version, a
 * second-check flag set to true and a login flag set to false, plus user, category and main login
 * id arguments, all accessed through getters and setters.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.shipservice;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShipServiceRequest  implements IMTOPDataObject {
    /**
     * MTOP API
     */
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";

    /**
     * API版本号
     */
    private String VERSION = "1.0";

    /**
     * 是否需要二次验证
     */
    private boolean NEED_ECODE = true;

    /**
     * 是否需要登录
     */
    private boolean NEED_SESSION = false;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * Setters change the defaults for one instance only; every new object starts with the same API
     * name, version and flags.
     */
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

    /**
     * The request arguments carry no defaults and stay null until their setters are called.
     */
    private String userId;
    private String catId;
    private String mainUserLoginId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getMainUserLoginId() {
        return mainUserLoginId;
    }

    public void setMainUserLoginId(String mainUserLoginId) {
        this.mainUserLoginId = mainUserLoginId;
    }
}
