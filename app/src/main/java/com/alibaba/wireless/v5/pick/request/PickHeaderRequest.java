/*
 * Widget-service component request. Its public fields fix the component id and method name, both
 * flags default to false, and callers assign params directly.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PickHeaderRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
	public String VERSION = "1.0";
	public String cid = "queryTiaoHuoHomePageDataV2:queryTiaoHuoHomePageDataV2";
	public String methodName = "execute";
	public boolean NEED_ECODE = false;
	/**
	 * Unlike the other fields, this one is private and has no accessor.
	 */
	private boolean NEED_SESSION = false;
	public String params;

}
