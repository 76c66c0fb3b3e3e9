/*
 * Response wrapper for the delete-favorite call, narrowing getData to return the
 * DelFavoriteResData it holds.
 */
package com.alibaba.wireless.detail.netdata;

import mtopsdk.mtop.domain.BaseOutDo;

public class DelFavoriteRes extends BaseOutDo{

	private DelFavoriteResData data;
	
	@Override
	public DelFavoriteResData getData() {
		return data;
	}

	public void setData(DelFavoriteResData data) {
		this.data = data;
	}

	
}
