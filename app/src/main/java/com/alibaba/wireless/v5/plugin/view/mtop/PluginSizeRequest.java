/*
 * Request object for the plugin-size MTOP call. It carries an API name, a version and two flags,
 * all preset to defaults, plus three string parameters read and written through plain getters and
 * setters.
 */
package com.alibaba.wireless.v5.plugin.view.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PluginSizeRequest implements IMTOPDataObject {

	/**
	 * These defaults hold unless a caller overrides them with the matching setter.
	 */
	private String API_NAME = "mtop.alibaba.plugin.getPluginSize";
	private String VERSION = "1.1";
    /**
     * Both flags start false.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    
    /**
     * All three parameters stay null until their setters are called.
     */
    private String curVer = null;
    private String appname = null;
    private String lateVer = null;
    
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
	public String getCurVer() {
		return curVer;
	}
	public void setCurVer(String curVer) {
		this.curVer = curVer;
	}
	public String getAppname() {
		return appname;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	public String getLateVer() {
		return lateVer;
	}
	public void setLateVer(String lateVer) {
		this.lateVer = lateVer;
	}
	
}
