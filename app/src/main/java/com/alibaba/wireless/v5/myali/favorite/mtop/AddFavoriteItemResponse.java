/*
 * Response wrapper whose getData override returns the typed AddFavoriteItemResponseData through
 * getData_2.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class AddFavoriteItemResponse extends BaseOutDo {
	/**
	 * Null until setData is called.
	 */
	private AddFavoriteItemResponseData data;

	@Override
	public Object getData() {
		return getData_2();
	}

	public AddFavoriteItemResponseData getData_2() {
		return data;
	}

	public void setData(AddFavoriteItemResponseData data) {
		this.data = data;
	}

}
