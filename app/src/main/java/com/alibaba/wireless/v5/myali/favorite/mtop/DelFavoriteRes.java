/*
 * Response wrapper whose getData override hands back the typed DelFavoriteResData from getData_2,
 * null until setData runs.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class DelFavoriteRes extends BaseOutDo {

	private DelFavoriteResData data;

	@Override
	public Object getData() {
		return getData_2();
	}

	public DelFavoriteResData getData_2() {
		return data;
	}

	public void setData(DelFavoriteResData data) {
		this.data = data;
	}

}
