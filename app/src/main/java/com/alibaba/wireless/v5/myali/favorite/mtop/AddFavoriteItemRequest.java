/*
 * Request object for an mtop add-favorite call; its public fields carry the API name, version,
 * client and the content to add.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddFavoriteItemRequest implements IMTOPDataObject{
	
	public String API_NAME = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.addFavoriteItem";
	public String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;

	public String client;
	public boolean needCollectedCount;
	public String contentType;
	/**
	 * Stays zero until the caller sets the id of the content.
	 */
	public long contentId;

	{
		client = null;
		needCollectedCount = false;
		contentType = null;
		contentId = 0;
	}

}
