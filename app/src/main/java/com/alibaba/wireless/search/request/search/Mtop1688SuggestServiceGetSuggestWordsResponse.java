/*
 * Response envelope whose getData overrides BaseOutDo to return the suggest-words payload. getData
 * returns null until setData has run.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688SuggestServiceGetSuggestWordsResponse extends BaseOutDo{
	
	private Mtop1688SuggestServiceGetSuggestWordsResponseData data;

	static {
		ReportUtil.addClassCallTime(727216590);
	}

	@Override
	public Mtop1688SuggestServiceGetSuggestWordsResponseData getData() {
		return this.data;
	}
	public void setData(Mtop1688SuggestServiceGetSuggestWordsResponseData data) {
		this.data = data;
	}

}
