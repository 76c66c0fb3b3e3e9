/*
 * Request object for the messagebox event submit mtop API, carrying the API name, version and
 * ecode and session flags alongside the event string and access credentials, each exposed through
 * a getter and setter.
 */
package com.taobao.message.datasdk.ext.event.req;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MessageboxEventSubmitRequest implements IMTOPDataObject{
    /**
     * Defaults to version 1.0 of the submit API; the setters let the same object target another
     * name or version.
     */
    private String API_NAME = "mtop.com.taobao.wireless.amp2.messagebox.event.submit";
    private String VERSION = "1.0";
    /**
     * Both flags start true, so by default the request is marked as needing ecode and a session.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Payload and credentials start null and stay so until the caller sets them; nothing here
     * checks them.
     */
    private String eventStr = null;
    private String accessKey = null;
    private String accessSecret = null;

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

    public String getEventStr() {
        return eventStr;
    }

    public void setEventStr(String eventStr) {
        this.eventStr = eventStr;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessSecret() {
        return accessSecret;
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }
}
