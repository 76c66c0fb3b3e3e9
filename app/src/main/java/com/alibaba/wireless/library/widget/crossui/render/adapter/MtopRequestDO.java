/*
 * Request object for an mtop API call that holds the API name, version, two flags, a parameter
 * string and an ETag value, each with its own getter and setter.
 */
package com.alibaba.wireless.library.widget.crossui.render.adapter;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import java.util.HashMap;

/**
 * The fields below are plain instance fields, not map entries, so anything put into the map itself
 * is kept apart from them.
 */
public class MtopRequestDO extends HashMap<String,Object> implements AliEtagRequest{

	private static final long serialVersionUID = 3666641238645019212L;
	/**
	 * Defaults to a page-config API at version 1.0 until the setters replace them.
	 */
	private String API_NAME = "mtop.ali.smartui.getPageConfig";
	private String VERSION = "1.0";
	private boolean NEED_ECODE=false;
	private boolean NEED_SESSION=false;

	private String param = null;

    /**
     * Stays null until setAliETag is called.
     */
    private String aliETag = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String API_NAME) {
		this.API_NAME = API_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String VERSION) {
		this.VERSION = VERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean NEED_ECODE) {
		this.NEED_ECODE = NEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		this.NEED_SESSION = NEED_SESSION;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

    /**
     * The only method marked as an override from the implemented interface.
     */
    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public String getAliETag() {
        return aliETag;
    }
}
