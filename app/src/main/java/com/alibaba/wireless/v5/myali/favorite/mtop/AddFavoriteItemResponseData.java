/*
 * Response payload holding only an HTTP status code, kept as a String with plain accessors.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddFavoriteItemResponseData implements IMTOPDataObject {
	
	private String httpStatusCode;

	public String getHttpStatusCode() {
		return httpStatusCode;
	}

	public void setHttpStatusCode(String httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

}
