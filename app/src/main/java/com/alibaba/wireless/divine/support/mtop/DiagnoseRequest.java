/*
 * Describes one mtop request whose API name, version, component id and method start as fixed
 * preset strings.
 */
package com.alibaba.wireless.divine.support.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop数据请求实体
 */
public class DiagnoseRequest implements IMTOPDataObject{
	public String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
	public String VERSION = "1.0";
	public String cid = "cmdSingleSendAck:cmdSingleSendAck";
	public String methodName = "execute";
	public boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	/**
	 * The payload can be any object and stays null until a caller assigns it.
	 */
	public Object params;
}
