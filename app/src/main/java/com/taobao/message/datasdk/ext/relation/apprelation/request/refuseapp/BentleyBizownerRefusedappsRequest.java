/*
 * Request data object for the mtop call named in API_NAME; it implements mtopsdk's IMTOPDataObject
 * and holds only fields with getters and setters.
 */
package com.taobao.message.datasdk.ext.relation.apprelation.request.refuseapp;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BentleyBizownerRefusedappsRequest implements IMTOPDataObject {
    /**
     * API name and version start at fixed values, but the setters can replace them on each
     * instance; NEED_ECODE and NEED_SESSION both start true.
     */
    private String API_NAME = "mtop.taobao.bentley.bizowner.refusedapps";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Until they are set, channel is null and namespace is 0.
     */
    private String channel = null;
    private long namespace = 0;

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

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getNamespace() {
        return namespace;
    }

    public void setNamespace(long namespace) {
        this.namespace = namespace;
    }
}
