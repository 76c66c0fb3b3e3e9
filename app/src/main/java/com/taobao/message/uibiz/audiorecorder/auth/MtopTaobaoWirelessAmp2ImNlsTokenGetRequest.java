/*
 * Mtop request object for the token-fetch call that NewNlsToken sends. It holds the API name,
 * version, ecode and session flags, and a business-scene field, and each of these five has a
 * getter and a setter.
 */
package com.taobao.message.uibiz.audiorecorder.auth;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoWirelessAmp2ImNlsTokenGetRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.wireless.amp2.im.nls.token.get";

    private String VERSION = "1.0";

    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * Null until a caller sets it; NewNlsToken sets it to "smartNLS" before building the request.
     */
    private String bizScene = null;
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

    public String getBizScene() {
        return bizScene;
    }

    public void setBizScene(String bizScene) {
        this.bizScene = bizScene;
    }
}
