/*
 * Request object for the add-to-cart call: public fields name the remote API, version, flags,
 * component and method, while params carries the serialized cart JSON.
 */
package com.alibaba.wireless.v5.detail.netdata.cartdata;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddCartRequest implements IMTOPDataObject{
	public String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	
	public String cid = "batchAddCargo:batchAddCargo";
	public String methodName = "execute";
	public String params;
	
}
