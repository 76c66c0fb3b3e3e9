/*
 * Parameters for the personal-info lookup at version 2.0, the only request here not at 1.0, with
 * encryption and session flags on. It carries findLoginId, null until set, and a type code whose
 * meaning the code here does not interpret.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAliWwWwpersonalinfoRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.ali.ww.wwpersonalinfo";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String findLoginId = null;
    /**
     * A long rather than an int, and it stays 0 unless setType is called.
     */
    private long type = 0;

    static {
        ReportUtil.addClassCallTime(1838552079);
        ReportUtil.addClassCallTime(-350052935);
    }

    public MtopAliWwWwpersonalinfoRequest(){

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

	public String getFindLoginId() {
		return findLoginId;
	}

	public void setFindLoginId(String findLoginId) {
		this.findLoginId = findLoginId;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}
}
