/*
 * Describes a gateway call as one mutable object: the API name, API version and the ecode and
 * session flags start with defaults, and the caller fills in the function group, function name,
 * service name, params and version. The defaults are instance fields, not static constants, so
 * each request can override them through its setters without affecting other instances.
 */
package com.taobao.message.chat.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMboxCbuWebGatewayRequest implements IMTOPDataObject {

    /**
     * Per-instance defaults: the flags start with ecode off and session on, and both can be
     * changed for this request alone.
     */
    private String API_NAME  = "mtop.ali.ww.cbu.web.gateway";
    private String VERSION   = "1.0";
    private       boolean NEED_ECODE   = false;
    private       boolean NEED_SESSION = true;

    /**
     * These five fields all start null and stay null unless set, so a caller must fill every one
     * the gateway needs.
     */
    private String fcGroup = null;
    private String serviceName = null;
    private String params = null;
    private String version = null;
    private String fcName = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public String getFcGroup() {
        return fcGroup;
    }

    public String getFcName() {
        return fcName;
    }

    public String getParams() {
        return params;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * getVERSION returns the API version, which defaults to "1.0". getVersion at the next accessor
     * returns the separate version field, which starts null; the two names differ only in case.
     */
    public String getVERSION() {
        return VERSION;
    }

    public String getVersion() {
        return version;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setFcGroup(String fcGroup) {
        this.fcGroup = fcGroup;
    }

    public void setFcName(String fcName) {
        this.fcName = fcName;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
