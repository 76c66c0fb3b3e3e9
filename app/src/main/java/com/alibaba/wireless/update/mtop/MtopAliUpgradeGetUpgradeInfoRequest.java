/*
 * Describes the upgrade-info request through four fields with getters and setters: the API name,
 * its version, and two flags. Every instance starts with the same defaults.
 */
package com.alibaba.wireless.update.mtop;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAliUpgradeGetUpgradeInfoRequest implements IMTOPDataObject {
    /**
     * These defaults name the upgrade-info API at version 1.0, and the setters can change them on
     * a single instance.
     */
    private String API_NAME = "mtop.ali.upgrade.getUpgradeInfo";
    private String VERSION = "1.0";
    /**
     * Both flags start as false until a setter changes them.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    static {
        Dog.watch(467, "com.alibaba.wireless:divine_update");
        Dog.watch(27, "com.taobao.android:mtopsdk_allinone");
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
}
