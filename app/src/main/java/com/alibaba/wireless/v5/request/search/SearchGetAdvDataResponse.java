/*
 * BaseOutDo wrapper carrying one ad-data payload, which is null until setData stores it.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class SearchGetAdvDataResponse extends BaseOutDo {
	
	private SearchGetAdvDataResponseData data;

	public SearchGetAdvDataResponseData getData() {
		return data;
	}

	public void setData(SearchGetAdvDataResponseData data) {
		this.data = data;
	}
}
