/*
 * Holds the parameters of one plugin monitoring record sent over MTOP. The API name, version and
 * the two need flags describe the call. The remaining string fields carry device, network, version
 * and error details, which PluginMonitorSupport fills in before sending. Every field is reached
 * only through plain getters and setters, and each string stays null until it is set.
 */
package com.alibaba.wireless.log.monitor.sp;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PluginMonitorRequest implements IMTOPDataObject {

	/**
	 * These defaults target version 1.0 of the record API; callers can override both through the
	 * setters.
	 */
	private String API_NAME = "mtop.alicn.PluginMonitorService.record";
	private String VERSION = "1.0";
	/**
	 * Both flags default to false and are only stored here; nothing in this class acts on them.
	 */
	private boolean NEED_ECODE = false; 
	private boolean NEED_SESSION = false;
	
	private String models = null;
	private String netType = null;
	private String osVer = null;
	private String appVer = null;
	/**
	 * dependencies and errorJson are kept exactly as the caller passes them; no format is checked
	 * here.
	 */
	private String dependencies = null;
	private String errorJson = null;
	private String manufacturer = null;
	private String deviceId = null;
	
	static {
		Dog.watch(68, "com.alibaba.wireless:divine");
		Dog.watch(27, "com.taobao.android:mtopsdk_allinone");
	}
	
	public String getAPI_NAME() {
		return API_NAME;
	}
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}
	public String getModels() {
		return models;
	}
	public void setModels(String models) {
		this.models = models;
	}
	public String getNetType() {
		return netType;
	}
	public void setNetType(String netType) {
		this.netType = netType;
	}
	public String getOsVer() {
		return osVer;
	}
	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}
	public String getAppVer() {
		return appVer;
	}
	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}
	public String getDependencies() {
		return dependencies;
	}
	public void setDependencies(String dependencies) {
		this.dependencies = dependencies;
	}
	public String getErrorJson() {
		return errorJson;
	}
	public void setErrorJson(String errorJson) {
		this.errorJson = errorJson;
	}
	public String getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	
}
