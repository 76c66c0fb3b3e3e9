/*
 * Holds the settings of one mtop request: the API name and version, two flags that are off by
 * default, and the uid and site values. Implementing IMTOPDataObject marks it as an mtop request
 * object.
 */
package com.alibaba.wireless.zenlarex.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WWMtopRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.alibaba.plugin.getWWStatus";
	private String VERSION = "1.1";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	
	private String uid;
	private String site;
	
	public String getAPI_NAME() {
		return API_NAME;
	}
	public void setAPI_NAME(String api_name){
		API_NAME = api_name;
	}
	
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String version){
		VERSION = version;
	}
	
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	public void setNEED_ECODE(boolean need_ecode){
		NEED_ECODE = need_ecode;
	}
	
	
	public boolean isNEED_SESSION(){
		return NEED_SESSION;
	}
	public void setNEED_SESSION(boolean need_session){
		NEED_SESSION = need_session;
	}
	
	public String getUid() {
		return uid;
	}
	/**
	 * None of the setters validate their input: uid and site stay null until set, and any setter
	 * may replace a default, including the API name or version.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getSite() {
		return site;
	}
	public void setSite(String site) {
		this.site = site;
	}
	
}
