/*
 * Request parameters for the dispatch-groups query: the endpoint name, version 1.0, encryption and
 * session flags that default to true, and a single userNick argument.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DispatchgroupsGetRequest implements IMTOPDataObject{
    /**
     * The four settings are mutable per-instance fields, so changing them on one request object
     * leaves other instances untouched.
     */
    private String API_NAME = "mtop.taobao.qianniu.cloudkefu.dispatchgroups.get";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Stays null unless setUserNick is called.
     */
    private String userNick = null;

    static {
        ReportUtil.addClassCallTime(-920806261);
        ReportUtil.addClassCallTime(-350052935);
    }

    public DispatchgroupsGetRequest(){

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

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}
}
