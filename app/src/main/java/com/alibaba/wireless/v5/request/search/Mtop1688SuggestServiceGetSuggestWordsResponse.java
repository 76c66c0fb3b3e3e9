/*
 * Response wrapper for the suggest-words call. It extends BaseOutDo and adds one data field, which
 * is null until setData fills it.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688SuggestServiceGetSuggestWordsResponse extends BaseOutDo {
	
	private Mtop1688SuggestServiceGetSuggestWordsResponseData data;

	public Mtop1688SuggestServiceGetSuggestWordsResponseData getData() {
		return data;
	}

	public void setData(Mtop1688SuggestServiceGetSuggestWordsResponseData data) {
		this.data = data;
	}
}
