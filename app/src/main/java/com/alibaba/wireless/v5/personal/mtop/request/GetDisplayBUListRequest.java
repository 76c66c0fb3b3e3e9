/*
 * Holds the request for the profile service's display business unit list; unlike the offer list
 * requests beside it, it carries only the user id, with no business unit or page number.
 */
package com.alibaba.wireless.v5.personal.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetDisplayBUListRequest implements IMTOPDataObject {

    /**
     * The name and version are ordinary instance fields with setters, so one instance can be
     * pointed at another API name or version without a new class.
     */
    private String API_NAME = "mtop.ali.profile.getDisplayBUList";    //接口名称
    private String VERSION = "1.0";               						//接口版本号
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String uid = null;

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

    public void setNEED_ECODE(boolean nEED_ECODE) {
        this.NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


}
