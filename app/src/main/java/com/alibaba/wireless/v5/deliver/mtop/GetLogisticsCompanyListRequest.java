/*
 * Request bean for the logistics company list. It holds the API name, version and two flags, plus
 * the three parameters that DeliverBO.queryLogistics fills in. Both flags default to false, unlike
 * the order requests in this package.
 */
package com.alibaba.wireless.v5.deliver.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetLogisticsCompanyListRequest implements IMTOPDataObject{
	/**
	 * The API name and version can be changed through setters, so the bean could name a different
	 * endpoint; DeliverBO keeps these defaults.
	 */
	private String API_NAME = "mtop.ali.MLogisticsCompanyService.getLogisticsCompanyList";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	
	private String operatorIp = null;
	private String memberId = null;
	/**
	 * Stays null until setServiceType is called; DeliverBO.queryLogistics always sets it to a
	 * fixed code.
	 */
	private String serviceType = null;
	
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

	public String getOperatorIp() {
		return operatorIp;
	}

	public void setOperatorIp(String operatorIp) {
		this.operatorIp = operatorIp;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
}
