/*
 * Request bean for the order-entry list, sent with ecode and session. DeliverBO.getOrderEntries
 * sets only orderId; userId stays null unless a caller sets it.
 */
package com.alibaba.wireless.v5.deliver.mtop;

import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetOrderEntriesRequest implements IMTOPDataObject{
	private String API_NAME = "mtop.ali.MLogisticsOrderService.getOrderEntries";
	private String VERSION = "1.0";
	/**
	 * Both flags are true, so this call carries the logged-in session, unlike the logistics list
	 * request.
	 */
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	
	private String userId 	= null;
	/**
	 * Zero by default, so a bean sent without setOrderId carries order id 0.
	 */
	private long orderId 	= 0;
	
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getOrderId() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
}
