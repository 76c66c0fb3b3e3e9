/*
 * Envelope for the hot-word request; getData returns the data field typed as Object, so callers
 * cast it or read the public field.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class SearchInputHotWordResponse extends BaseOutDo {

	public SearchInputHotWordResponseData data;

	static {
		ReportUtil.addClassCallTime(366720262);
	}

	@Override
	public Object getData() {
		return data;
	}

}
