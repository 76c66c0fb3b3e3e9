/*
 * Wraps the comment query result; getData overrides the BaseOutDo method so that it returns the
 * OfferCommentsResponseData stored here.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment;

import mtopsdk.mtop.domain.BaseOutDo;

public class OfferCommentsResponse extends BaseOutDo{

	private OfferCommentsResponseData data;

	@Override
	public OfferCommentsResponseData getData() {
		return data;
	}
	
	public void setData(OfferCommentsResponseData data) {
		this.data = data;
	}
	
	
}
