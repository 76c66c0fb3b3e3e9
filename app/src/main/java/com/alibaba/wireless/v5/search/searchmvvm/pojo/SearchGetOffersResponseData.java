/*
 * Holds one page of search results as an MTOP data object: the total hit count, feature words, the
 * offer list, a show style, an activity type and three category ids. There is no logic beyond
 * getters, setters and default values. found starts at 0, and words and offers start as empty
 * lists, so a response that never sets them still reads as zero hits with empty lists. getOffers
 * returns the live list object, and SearchStateView appends later pages into it, so that list
 * grows across pages.
 */
package com.alibaba.wireless.v5.search.searchmvvm.pojo;

import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersActivityType;
import com.alibaba.wireless.v5.request.search.SearchUserInfo;
import com.pnf.dex2jar4;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 结果页mtop数据类
 * 
 */
public class SearchGetOffersResponseData implements IMTOPDataObject {
	private SearchUserInfo userInfo;
	/**
	 * Defaults to 0, so getFound reports zero hits when the response never sets it.
	 */
	private long found = 0;
	private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> words = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>();
	/**
	 * getOffers hands out this same list object, so elements added through it, as SearchStateView
	 * does for later pages, change this response's data.
	 */
	private List<SearchGetOfferResultOffers> offers = new ArrayList<SearchGetOfferResultOffers>();
	// showstyle
	private String showStyle = null;
	// activityType
	private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersActivityType activityType;
	/**
	 * The three category levels are kept as strings and stay null when the response omits them.
	 */
	private String firstCategoryId;
	private String secondCategoryId;
	private String leafCategoryId;

	/**
	 * @return the userInfo
	 */
	public SearchUserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * @param userInfo
	 *            the userInfo to set
	 */
	public void setUserInfo(SearchUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * @return the found
	 */
	public long getFound() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return found;
	}

	/**
	 * @param found
	 *            the found to set
	 */
	public void setFound(long found) {
		this.found = found;
	}

	/**
	 * @return the words
	 */
	public List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> getWords() {
		return words;
	}

	/**
	 * @param words
	 *            the words to set
	 */
	public void setWordss(List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> words) {
		// Replaces the whole list reference, so passing null makes getWords return null instead of
		// the empty default.
		this.words = words;
	}

	/**
	 * @return the offers
	 */
	public List<SearchGetOfferResultOffers> getOffers() {
		return offers;
	}

	/**
	 * @param offers
	 *            the offers to set
	 */
	public void setOffers(List<SearchGetOfferResultOffers> offers) {
		// Swapping the list means elements appended afterwards through getOffers go to the new
		// list, not to any list obtained earlier.
		this.offers = offers;
	}

	public String getShowStyle() {
		return showStyle;
	}

	public void setShowStyle(String showStyle) {
		this.showStyle = showStyle;
	}

	public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersActivityType getActivityType() {
		return activityType;
	}

	public void setActivityType(Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersActivityType activityType) {
		this.activityType = activityType;
	}

	public String getFirstCategoryId() {
		return firstCategoryId;
	}

	public void setFirstCategoryId(String firstCategoryId) {
		this.firstCategoryId = firstCategoryId;
	}

	public String getSecondCategoryId() {
		return secondCategoryId;
	}

	public void setSecondCategoryId(String secondCategoryId) {
		this.secondCategoryId = secondCategoryId;
	}

	public String getLeafCategoryId() {
		return leafCategoryId;
	}

	public void setLeafCategoryId(String leafCategoryId) {
		this.leafCategoryId = leafCategoryId;
	}

}
