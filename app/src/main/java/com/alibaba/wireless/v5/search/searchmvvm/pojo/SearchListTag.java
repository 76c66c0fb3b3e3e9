/*
 * Wraps the feature-word list in a single public field marked with POJOListField for the MVVM
 * binding layer.
 */
package com.alibaba.wireless.v5.search.searchmvvm.pojo;

import com.alibaba.wireless.mvvm.util.POJOListField;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;

import java.util.List;

public class SearchListTag {
	@POJOListField
	public List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> wordList;
}
