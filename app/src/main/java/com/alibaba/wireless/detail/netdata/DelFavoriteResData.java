/*
 * Payload of the delete-favorite response, holding one DelFavoriteResModel from the offer
 * favorites package behind a getter and setter.
 */
package com.alibaba.wireless.detail.netdata;

import com.alibaba.wireless.favorite.offer.mtop.DelFavoriteResModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DelFavoriteResData implements IMTOPDataObject{

	private DelFavoriteResModel model;

	public DelFavoriteResModel getModel() {
		return model;
	}

	public void setModel(DelFavoriteResModel model) {
		this.model = model;
	}
}
