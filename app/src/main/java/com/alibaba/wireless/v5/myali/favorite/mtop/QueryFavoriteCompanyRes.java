/*
 * Response wrapper for a favorite-company query; getData returns the typed
 * QueryFavoriteCompanyResData via getData_2, null until setData runs.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryFavoriteCompanyRes extends BaseOutDo {
	private QueryFavoriteCompanyResData data;

	@Override
	public Object getData() {
		return getData_2();
	}

	public QueryFavoriteCompanyResData getData_2() {
		return data;
	}

	public void setData(QueryFavoriteCompanyResData data) {
		this.data = data;
	}

}
