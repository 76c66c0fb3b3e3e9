/*
 * Holds a feature-word list in one public field tagged with POJOListField, the list-field
 * annotation from the MVVM util package.
 */
package com.alibaba.wireless.search.searchmvvm.pojo;

import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.mvvm.util.POJOListField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public  class SearchListTag {
	@POJOListField
	public List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> wordList;

	static {
		ReportUtil.addClassCallTime(839714745);
	}
}
