/*
 * Request descriptor with an API name, a version, two flags and a login id, all behind getters and
 * setters so each value can be changed per instance.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688BsrindexsreadServiceQuerybyloginidRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.1688.bsrindexsreadservice.querybyloginid";
	private String VERSION = "1.0"; 
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
    /**
     * loginId starts null and is the only query value this request holds.
     */
    private  String	loginId = null;

	static {
		ReportUtil.addClassCallTime(1988966832);
		ReportUtil.addClassCallTime(-350052935);
	}
	
	public String getAPI_NAME() {
		return API_NAME;
	}
	/**
	 * The setters on API_NAME and VERSION let one instance address a different API name or
	 * version.
	 */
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
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	
}
