/*
 * Data object for an MTOP call to the plugin monitor record API. API_NAME, VERSION, NEED_ECODE and
 * NEED_SESSION hold the call settings. The other fields carry device model, manufacturer, device
 * id, network type, OS and app versions, dependencies and an error JSON string. Each getter and
 * setter only reads or writes its field, with no checks or conversion.
 */
package com.alibaba.wireless.msg.agoolognet;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PluginMonitorRequest implements IMTOPDataObject {
    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }
    /**
     * These defaults apply to each new instance, and the setters can change them for that instance
     * alone.
     */
    private String API_NAME = "mtop.alicn.PluginMonitorService.record";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Every payload field starts as null, so a caller sets only the fields it has.
     */
    private String models = null;
    private String netType = null;
    private String osVer = null;
    private String appVer = null;
    private String dependencies = null;
    /**
     * Held as a string, so callers must serialize the error before they set it.
     */
    private String errorJson = null;
    private String manufacturer = null;
    private String deviceId = null;

    /**
     * Leaves every field at the defaults declared above.
     */
    public PluginMonitorRequest() {
    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return this.VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getModels() {
        return this.models;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public String getNetType() {
        return this.netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getOsVer() {
        return this.osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getAppVer() {
        return this.appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getDependencies() {
        return this.dependencies;
    }

    public void setDependencies(String dependencies) {
        this.dependencies = dependencies;
    }

    public String getErrorJson() {
        return this.errorJson;
    }

    public void setErrorJson(String errorJson) {
        this.errorJson = errorJson;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
