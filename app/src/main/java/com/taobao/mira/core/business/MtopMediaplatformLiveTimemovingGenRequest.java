/*
 * Request bean for the mtop.mediaplatform.live.timemoving.gen API. It carries the API name and
 * version, a session requirement, no E-code, and four business fields. TimemovingGenBusiness fills
 * the business fields and passes the bean to NetUtils.convertToNetRequest before it is sent.
 */
package com.taobao.mira.core.business;

import com.taobao.mira.core.adapter.network.INetDataObject;

public class MtopMediaplatformLiveTimemovingGenRequest implements INetDataObject{
	
	/**
	 *  API名字
	 */
	private String API_NAME = "mtop.mediaplatform.live.timemoving.gen";
	
	/**
	 *  V1.0版本
	 */
	private String VERSION = "1.0";
	
	/**
     *  是否需要E-code
     */
	private boolean NEED_ECODE = false;
	
	/**
     *  是否需要session
     */
	private boolean NEED_SESSION = true;

	/**
     * 请求发起处
     */
	private String genFrom = null;
	
	/**
     * 展示的商品id
     */
	private String itemId = null;
	
	/**
     * 直播间id
     */
	private String liveId = null;

	/**
     * 画面类型
     */
	private String contentType = null;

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

	public String getGenFrom() {
		return genFrom;
	}

	public void setGenFrom(String genFrom) {
		this.genFrom = genFrom;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}	
}
