/*
 * A request object for the mtop client. It holds the API name, version "1.0", two flags, and
 * mainUserLoginId, the single business parameter. YunfeiPopUp fills mainUserLoginId from the live
 * data's feed model and passes the object to AliApiProxy. Each field can be read or replaced per
 * instance through its getter and setter.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.yunfei;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class YunfeiRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.alibaba.wireless.simplepuboffer.queryDeliveryTemplateList";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = false;
    /**
     * The only value set per request. YunfeiPopUp copies feedModel.loginId into it unchecked, so
     * it may be null.
     */
    private String mainUserLoginId;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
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

    public String getMainUserLoginId() {
        return mainUserLoginId;
    }

    public void setMainUserLoginId(String mainUserLoginId) {
        this.mainUserLoginId = mainUserLoginId;
    }
}
