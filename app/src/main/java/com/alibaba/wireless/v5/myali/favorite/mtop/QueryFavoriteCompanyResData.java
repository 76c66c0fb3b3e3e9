/*
 * Response payload holding one QueryFavoriteCompanyResModel, exposed through getModel and replaced
 * through setModel.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFavoriteCompanyResData implements IMTOPDataObject {
	private QueryFavoriteCompanyResModel model;

	public QueryFavoriteCompanyResModel getModel() {
		return model;
	}

	public void setModel(QueryFavoriteCompanyResModel model) {
		this.model = model;
	}

}
