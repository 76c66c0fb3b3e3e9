/*
 * Request object for the gateway API that RequestService fills in, naming the backend service and
 * function group to call and carrying that service's arguments as one JSON string in params.
 * API_NAME, VERSION, NEED_ECODE and NEED_SESSION start with the defaults set here. fcGroup,
 * serviceName, params, version and fcName start null until they are set. The class has only
 * getters and setters, so nothing checks that the required fields are filled before a request is
 * sent.
 */
package com.taobao.message.kit.file.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMboxCbuWebGatewayRequest implements IMTOPDataObject {
    /**
     * API interface name of the request
     */
    private String API_NAME  = "mtop.ali.ww.cbu.web.gateway";

    /**
     * API Interface version identification
     */
    private String VERSION   = "1.0";

    /**
     * Whether this API requires ecode, false by default
     */
    private boolean NEED_ECODE = false;

    /**
     * Whether this API requires login, true by default
     */
    private boolean NEED_SESSION = true;

    private String fcGroup = null;

    private String serviceName = null;

    /**
     * Holds the whole argument object already serialized to JSON text; RequestService builds it
     * with fastjson and sets it last.
     */
    private String params = null;

    /**
     * Separate from VERSION: this lowercase field stays null unless set, and RequestService never
     * sets it.
     */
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
