/*
 * Sits between OfferCommentsResponse and OfferCommentModel, holding only the model field that
 * carries the comment page.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferCommentsResponseData implements IMTOPDataObject{

	private OfferCommentModel model;

	public OfferCommentModel getModel() {
		return model;
	}

	public void setModel(OfferCommentModel model) {
		this.model = model;
	}
	
	
}
