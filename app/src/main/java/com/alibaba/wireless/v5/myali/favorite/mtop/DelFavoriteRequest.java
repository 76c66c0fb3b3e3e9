/*
 * Request object for an mtop delete-favorite call, with every field private behind a getter and
 * setter pair. By default client is "wireless", the user id is zero, and the content id list and
 * content type are null. The ids and type therefore stay null until their setters are called.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DelFavoriteRequest implements IMTOPDataObject {

	private String API_NAME = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.deleteFavoriteItem";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	private String client = "wireless";
	/**
	 * Stays zero until setUserId is called.
	 */
	private long userId = 0;
	private String contentIdDate = null;// 逗号分隔多个id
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

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getContentIdDate() {
		return contentIdDate;
	}

	/**
	 * The parameter is named contentId, but it fills contentIdDate, the comma-separated id list.
	 */
	public void setContentIdDate(String contentId) {
		this.contentIdDate = contentId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

}
