/*
 * Request object for the mtop.alibaba.plugin.getWWStatus API at version 1.1, with no ECODE and no
 * session by default. Because it is a HashMap, key/value entries can be put on it directly, while
 * the API name, version and the two flags are kept in separate fields with their own getters and
 * setters. The ETag from AliEtagRequest stays null until setAliETag is called.
 */
package com.alibaba.wireless.zenlarex.net;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import java.util.HashMap;

public class WingRequestDO extends HashMap<String,Object> implements AliEtagRequest  {
	private static final long serialVersionUID = 1L;
	
	private String API_NAME    = "mtop.alibaba.plugin.getWWStatus";// 接口名称
	private String VERSION = "1.1";// 版本
	private boolean NEED_ECODE = false;// 是否需要ECODE
	private boolean NEED_SESSION = false;
    private String aliETag = null;
	
	public WingRequestDO() {
	super();
	}

	public String getAPI_NAME() {
		return API_NAME;
	}

	public String getAliETag() {
		return aliETag;
	}

	public String getVERSION() {
		return VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	@Override
	public void setAliETag(String aliETag) {
		this.aliETag = aliETag;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

}
