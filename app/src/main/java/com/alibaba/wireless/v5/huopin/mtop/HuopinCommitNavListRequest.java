/*
 * Request object for the nav-list commit call. The uppercase fields give the service method name,
 * the version and the ecode and session flags, and allNavInfo carries the payload string.
 */
package com.alibaba.wireless.v5.huopin.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinCommitNavListRequest implements IMTOPDataObject {
    private String API_NAME = "com.alibaba.china.xfactory.biz.huopin.wireless.HpMobileNavbarService.commitNavList";
    private String VERSION = "1.0";
    /**
     * Both flags start false, and HuopinBO leaves them unchanged.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Stays null until setAllNavInfo is called; HuopinBO.commitNavList always sets it.
     */
    private String allNavInfo = null;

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
	public String getAllNavInfo() {
		return allNavInfo;
	}
	public void setAllNavInfo(String allNavInfo) {
		this.allNavInfo = allNavInfo;
	}
}
