/*
 * Request object for the mtop.ali.ww.sceneservice API at version 1.0, with ecode and session both
 * required by default. findLoginId and extendParam are its payload fields and start null, so a
 * caller sets them before sending. Every field, including the API name and version, has a plain
 * setter that stores the value as given without checks.
 */
package com.alibaba.wireless.im.service.message.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChatSceneRequest implements IMTOPDataObject{

    private String API_NAME = "mtop.ali.ww.sceneservice";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String findLoginId = null;
    private String extendParam = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getExtendParam() {
        return extendParam;
    }

    public void setExtendParam(String extendParam) {
        this.extendParam = extendParam;
    }

    public String getFindLoginId() {
        return findLoginId;
    }

    public void setFindLoginId(String findLoginId) {
        this.findLoginId = findLoginId;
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
