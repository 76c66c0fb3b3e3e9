/*
 * Holds the result list of a suggest-words response as an IMTOPDataObject; the list starts empty,
 * so getResult returns a non-null list until setResult is handed null.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.v5.request.search.Mtop1688SuggestServiceGetSuggestWordsResponseDataResult;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SuggestServiceGetSuggestWordsResponseData implements IMTOPDataObject{
	/**
	 * The getter and setter share this reference without copying, so edits made through either
	 * side change this object.
	 */
	private List<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult> result = new ArrayList<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult>();

	static {
		ReportUtil.addClassCallTime(53427864);
		ReportUtil.addClassCallTime(-350052935);
	}

	public List<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult> getResult() {
		return result;
	}

	public void setResult(
			List<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult> result) {
		this.result = result;
	}

}
