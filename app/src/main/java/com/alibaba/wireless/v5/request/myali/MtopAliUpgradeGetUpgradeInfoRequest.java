/*
 * Describes the call named in the class Javadoc with four values: the API name, version "1.0", and
 * two flags that both start false. It carries no other parameters, and every setter just
 * overwrites its field, so the defaults hold unless a caller replaces them first.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop.ali.upgrade.getUpgradeInfo
 */
public class MtopAliUpgradeGetUpgradeInfoRequest implements IMTOPDataObject
{
	private String  API_NAME                          = "mtop.ali.upgrade.getUpgradeInfo";
	private String  VERSION                            = "1.0";
	private boolean NEED_ECODE                         = false;
	private boolean NEED_SESSION                       = false;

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


}
