/*
 * Parameters for a widget-service call that requires login. Besides the endpoint name, version 1.0
 * and the encryption and session flags, it carries a cid, a methodName and a params string, all
 * null until set. Unlike the other request classes here, it implements no interface.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class GetVirtualNumberRequest {
    private String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String cid = null;
    private String methodName = null;
    /**
     * Held as a single String, so structured arguments have to be turned into text before
     * setParams is called.
     */
    private String params = null;

    static {
        ReportUtil.addClassCallTime(-1040783123);
    }

    public GetVirtualNumberRequest(){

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

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
