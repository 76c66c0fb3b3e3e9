/*
 * Holds the MTOP request settings for the dispatch-groups API: name, version "2.0" and two flags,
 * each a private field with a getter and setter. No request parameters are carried.
 */
package com.alibaba.wireless.im.ui.chat.dispatch;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DispatchgroupsRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.ali.ww.cbu.dispatch.dispatchgroups.get";
    private String VERSION = "2.0";
    /**
     * NEED_ECODE and NEED_SESSION both start true and change only through their setters.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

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
