/*
 * Hot-word payload: result holds the word strings and WapTrackInfo a tracking string; both are
 * public, have no initializer and are null unless assigned.
 */
package com.alibaba.wireless.search.request.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchInputHotWordResponseData implements IMTOPDataObject {
	/**
	 * 搜索热词
	 */
	public List<String> result;
	
	public String WapTrackInfo;

	static {
		ReportUtil.addClassCallTime(-1485953584);
		ReportUtil.addClassCallTime(-350052935);
	}
}
