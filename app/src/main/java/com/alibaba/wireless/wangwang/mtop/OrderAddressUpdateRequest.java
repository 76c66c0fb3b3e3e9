/*
 * Holds the request for the order address update API, carrying an order id and a status flag.
 * Unlike the gateway requests, it starts NEED_ECODE as true. Each value is a plain field with a
 * getter and setter and no checks, so a caller sets orderId before the object is sent.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderAddressUpdateRequest implements IMTOPDataObject{
	
	private String API_NAME = "mtop.ali.ww.order.address.update";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	//类属性
	/**
	 * 订单Id
	 */
	private String orderId = null;

	/**
	 * A primitive, so it starts false and cannot be left unset, while orderId stays null until
	 * setOrderId is called.
	 */
	private boolean status = false;

	
	/**
	 * 指明调用的api,请求服务端使用
	 */
	public String getAPI_NAME() {
		return API_NAME;
	}
	/**
	 * 订单Id
	 */
	public String getOrderId() {
		return orderId;
	}
	/**
	 * 指明api的版本号，请求服务端使用
	 */
	public String getVERSION() {
		return VERSION;
	}
	/**
	 * 是否需要对返回结果进行签名校验<br>默认为true
	 */
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}
	/**
	 * 是否需要进行session校验<br>默认为true，需要session信息
	 */
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public boolean isStatus() {
		return status;
	}
	
	public void setAPI_NAME(String api_name) {
		API_NAME = api_name;
	}
	
	public void setNEED_ECODE(boolean need_ecode) {
		NEED_ECODE = need_ecode;
	}
	
	public void setNEED_SESSION(boolean need_session) {
		NEED_SESSION = need_session;
	}
	/**
	 * 订单Id
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
	
	/**
	 * Changes only the API version; the API name and the two flags keep their own values.
	 */
	public void setVERSION(String version) {
		VERSION = version;
	}
}
