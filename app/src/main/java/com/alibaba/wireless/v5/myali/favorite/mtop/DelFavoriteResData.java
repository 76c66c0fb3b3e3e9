/*
 * Response payload holding one DelFavoriteResModel, reached through getModel and set through
 * setModel.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DelFavoriteResData implements IMTOPDataObject {
	private DelFavoriteResModel model;

	public DelFavoriteResModel getModel() {
		return model;
	}

	public void setModel(DelFavoriteResModel model) {
		this.model = model;
	}

}
