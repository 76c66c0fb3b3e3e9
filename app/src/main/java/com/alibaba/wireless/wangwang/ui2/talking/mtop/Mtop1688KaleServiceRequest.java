/*
 * Parameters for the generic kale service call at version 1.0, with encryption and session flags
 * on. The method field names the operation and params carries its arguments.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688KaleServiceRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.1688.kale.service";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String method = null;
    /**
     * Typed as Object, so any argument shape can be passed. It has no explicit initializer, but as
     * a field it still starts null, like method.
     */
    private Object params;

    static {
        ReportUtil.addClassCallTime(1317813658);
        ReportUtil.addClassCallTime(-350052935);
    }

    public Mtop1688KaleServiceRequest(){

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

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Object getParams() {
		return params;
	}

	public void setParams(Object params) {
		this.params = params;
	}
}
