/*
 * Request object for the mtop.ali.ww.smartintentions API at version 1.0, with ecode and session
 * required by default. scene is its only payload field and stays null until setScene is called.
 * Each setter overwrites the value as given, and nothing checks it.
 */
package com.alibaba.wireless.im.service.message.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SmartIntentionRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.ali.ww.smartintentions";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String scene = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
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
