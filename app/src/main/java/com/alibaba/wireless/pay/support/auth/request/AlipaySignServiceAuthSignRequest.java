/*
 * Holds the parameters of one authSign call as an mtop data object. Four fields name the remote
 * method, its version and two flags; the five business fields (system, appVersion, dataVersion,
 * sceneType, targetId) start null and stay so until their setters run. Every getter and setter
 * just reads or writes its field with no checks, so null or empty values pass through unchanged.
 */
package com.alibaba.wireless.pay.support.auth.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipaySignServiceAuthSignRequest implements IMTOPDataObject {
    /**
     * Fully qualified service method name; setAPI_NAME can point this same object at another
     * method while VERSION stays "1.0".
     */
    private String API_NAME = "com.alibaba.shared.trade.service.MtopAlipaySignService.authSign";

    private String VERSION = "1.0";

    /**
     * Both flags default to true and, being instance fields rather than constants, can be switched
     * off per object through their setters.
     */
    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * A business field that no setter touched keeps this null.
     */
    private String system = null;

    private String appVersion = null;

    private String dataVersion = null;

    private String sceneType = null;

    private String targetId = null;

    public String getAPI_NAME() {

        return this.API_NAME;
    }

    public String getAppVersion() {

        return this.appVersion;
    }

    public String getDataVersion() {

        return this.dataVersion;
    }

    public String getSceneType() {

        return this.sceneType;
    }

    public String getSystem() {

        return this.system;
    }

    public String getTargetId() {

        return this.targetId;
    }

    public String getVERSION() {

        return this.VERSION;
    }

    public boolean isNEED_ECODE() {

        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {

        return this.NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {

        this.API_NAME = API_NAME;
    }

    public void setAppVersion(String appVersion) {

        this.appVersion = appVersion;
    }

    public void setDataVersion(String dataVersion) {

        this.dataVersion = dataVersion;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {

        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {

        this.NEED_SESSION = NEED_SESSION;
    }

    public void setSceneType(String sceneType) {

        this.sceneType = sceneType;
    }

    public void setSystem(String system) {

        this.system = system;
    }

    public void setTargetId(String targetId) {

        this.targetId = targetId;
    }

    public void setVERSION(String VERSION) {

        this.VERSION = VERSION;
    }
}
