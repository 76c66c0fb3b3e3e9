/*
 * Carries the fields of one gateway call. The uppercase fields give the API name, version and the
 * NEED_ECODE and NEED_SESSION flags, with defaults set here. The lowercase fields hold the
 * payload: DataRepo sets fcGroup, fcName, serviceName and params before sending the object through
 * NetRequest.
 */
package com.alibaba.wireless.magicmap.repo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMboxFcCommonGatewayRequest implements IMTOPDataObject {

    /**
     * Default gateway API name; a setter allows overriding it per request.
     */
    private String API_NAME = "mtop.mbox.fc.common.gateway";

    /**
     * API version, kept apart from the lowercase version field below.
     */
    private String VERSION = "2.0";

    private boolean NEED_ECODE = false;

    private boolean NEED_SESSION = true;

    private String fcGroup = null;

    private String serviceName = null;

    /**
     * A JSON string, not an object; DataRepo serialises its params before setting them.
     */
    private String params = null;

    /**
     * Independent of VERSION; DataRepo never sets it, so it stays null.
     */
    private String version = null;

    private String fcName = null;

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

    public String getFcGroup() {
        return fcGroup;
    }

    public void setFcGroup(String fcGroup) {
        this.fcGroup = fcGroup;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFcName() {
        return fcName;
    }

    public void setFcName(String fcName) {
        this.fcName = fcName;
    }
}
