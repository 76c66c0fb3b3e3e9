/*
 * Holds the suggest-words payload as a list of result entries.
 */
package com.alibaba.wireless.v5.request.search;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Mtop1688SuggestServiceGetSuggestWordsResponseData implements IMTOPDataObject {
	
	/**
	 * Initialized to an empty list, so callers can iterate without a null check until setResult
	 * replaces it. The setter keeps the passed list itself, not a copy.
	 */
	private List<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult> result=new ArrayList<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult>();

	public List<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult> getResult() {
		return result;
	}

	public void setResult(List<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult> result) {
		this.result = result;
	}
}
