/*
 * Parameter bean for the dummy delivery call. DeliverBO.createDummyOrderRequest fills the order,
 * entries, member, trade source, operator IP and a formatted send time, and deliverDummyOrser
 * sends it. The factory never sets the remarks field or the four noLogistics fields, so they stay
 * null unless a caller sets them before sending. All ids here are Strings, unlike the long order
 * id in the query requests.
 */
package com.alibaba.wireless.v5.deliver.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendDummyOrderRequest implements IMTOPDataObject{
	/**
	 * The API name and version can be replaced through setters; requests built by the factory keep
	 * these defaults.
	 */
	private String API_NAME = "mtop.ali.LogisticsOrderService.sendDummyOrder";
	private String VERSION = "1.0";
	/**
	 * Sent with ecode and session, so the request carries the logged-in user's identity.
	 */
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	
	/**
	 * The entry ids travel as one string, and the factory passes the caller's value through
	 * unchanged, so the caller must supply any separator format.
	 */
	private String orderEntryIds 	= null;
	private String operatorIp 		= null;
	private String tradeSourceType 	= null;
	/**
	 * When built by the factory, this holds a yyyy-MM-dd HH:mm:ss string from the device clock; no
	 * parsing or checking happens in this bean.
	 */
	private String gmtSystemSend 	= null;
	private String remarks 			= null;
	private String memberId 		= null;
	private String orderId 			= null;
	
	/**
	 * Kept apart from the fields above because the factory never sets these four; they default to
	 * null.
	 */
	private String noLogisticsCondition	= null;
	private String noLogisticsName 		= null;
	private String noLogisticsTel 		= null;
	private String noLogisticsBillNo 	= null;
	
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

	public String getOrderEntryIds() {
		return orderEntryIds;
	}

	public void setOrderEntryIds(String orderEntryIds) {
		this.orderEntryIds = orderEntryIds;
	}

	public String getOperatorIp() {
		return operatorIp;
	}

	public void setOperatorIp(String operatorIp) {
		this.operatorIp = operatorIp;
	}

	public String getTradeSourceType() {
		return tradeSourceType;
	}

	public void setTradeSourceType(String tradeSourceType) {
		this.tradeSourceType = tradeSourceType;
	}

	public String getGmtSystemSend() {
		return gmtSystemSend;
	}

	public void setGmtSystemSend(String gmtSystemSend) {
		this.gmtSystemSend = gmtSystemSend;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getNoLogisticsCondition() {
		return noLogisticsCondition;
	}

	public void setNoLogisticsCondition(String noLogisticsCondition) {
		this.noLogisticsCondition = noLogisticsCondition;
	}

	public String getNoLogisticsName() {
		return noLogisticsName;
	}

	public void setNoLogisticsName(String noLogisticsName) {
		this.noLogisticsName = noLogisticsName;
	}

	public String getNoLogisticsTel() {
		return noLogisticsTel;
	}

	public void setNoLogisticsTel(String noLogisticsTel) {
		this.noLogisticsTel = noLogisticsTel;
	}

	public String getNoLogisticsBillNo() {
		return noLogisticsBillNo;
	}

	public void setNoLogisticsBillNo(String noLogisticsBillNo) {
		this.noLogisticsBillNo = noLogisticsBillNo;
	}
}
