/*
 * Parameter bean for offline delivery. DeliverBO.createOfflineOrderRequest fills every parameter
 * except remarks, and deliverOfflineOrder sends it with ecode and session. It shares most fields
 * with SendDummyOrderRequest and adds a company id, a custom company name, a bill number and a
 * second send time. All values are Strings and pass through without checks.
 */
package com.alibaba.wireless.v5.deliver.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendOfflineOrderRequest implements IMTOPDataObject {
	/**
	 * The API name and version have setters; requests built by the factory keep these defaults.
	 */
	private String API_NAME = "mtop.ali.LogisticsOrderService.sendOfflineOrder";
	private String VERSION = "1.0";
	/**
	 * Sent with ecode and session, so identity comes from the logged-in session.
	 */
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;

	/**
	 * The custom company name sits beside logisticsCompanyId; the factory copies both as given,
	 * and nothing here requires that only one of them is set.
	 */
	private String selfCompanyName = null;
	private String logisticsBillNo = null;
	private String orderEntryIds = null;
	private String operatorIp = null;
	private String tradeSourceType = null;
	/**
	 * The factory fills both timestamps from one formatted string, so gmtLogisticsCompanySend
	 * equals this value unless it is changed later through its setter.
	 */
	private String gmtSystemSend = null;
	private String logisticsCompanyId = null;
	/**
	 * The only parameter the factory leaves null; a caller must set it before sending if it is
	 * needed.
	 */
	private String remarks = null;
	private String memberId = null;
	private String gmtLogisticsCompanySend = null;
	private String orderId = null;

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

	public String getSelfCompanyName() {
		return selfCompanyName;
	}

	public void setSelfCompanyName(String selfCompanyName) {
		this.selfCompanyName = selfCompanyName;
	}

	public String getLogisticsBillNo() {
		return logisticsBillNo;
	}

	public void setLogisticsBillNo(String logisticsBillNo) {
		this.logisticsBillNo = logisticsBillNo;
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

	public String getLogisticsCompanyId() {
		return logisticsCompanyId;
	}

	public void setLogisticsCompanyId(String logisticsCompanyId) {
		this.logisticsCompanyId = logisticsCompanyId;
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

	public String getGmtLogisticsCompanySend() {
		return gmtLogisticsCompanySend;
	}

	public void setGmtLogisticsCompanySend(String gmtLogisticsCompanySend) {
		this.gmtLogisticsCompanySend = gmtLogisticsCompanySend;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
