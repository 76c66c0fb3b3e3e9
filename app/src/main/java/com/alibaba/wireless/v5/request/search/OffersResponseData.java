/*
 * Holds the payload of an offer search: a found count, lists of offers and feature words, filter
 * tags, three levels of category ids, user, shop, activity and p4p info, and inner filter tips.
 * Its one piece of logic, isMergeSupplier, reads uniqfield and reports whether it names the userid
 * field. Everything else is plain get and set, with no checks between fields.
 */
package com.alibaba.wireless.v5.request.search;

import android.text.TextUtils;

import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchInnerFilterModel;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OffersResponseData implements IMTOPDataObject {
	
	/**
	 * Defaults to 0, so a payload that never had setFound called reads as 0.
	 */
	private long found = 0L;
	private SearchUserInfo userInfo;
	/**
	 * words and offers start as empty lists, while filterItems and snTips below start as null. So
	 * only the first two can be iterated without a null check before their setters run.
	 */
	private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> words=new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>();
	private List<WapOfferResultOffers> offers=new ArrayList<WapOfferResultOffers>();
	private List<SearchFilterTagModel> filterItems;
	private String showStyle = null;
	private OfferResultOffersActivityType activityType;
	private KaShopModel kaShop;
	private String firstCategoryId;
	private String secondCategoryId;
	private String leafCategoryId;
	private String uniqfield;
	/**
	 * Public and without accessors, so it is read and written directly. It is null until assigned.
	 */
	public P4pInfo p4pInfo;
	private List<V6SearchInnerFilterModel> snTips;

	public SearchUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(SearchUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public KaShopModel getKaShop() {
		return kaShop;
	}

	public void setKaShop(KaShopModel kaShop) {
		this.kaShop = kaShop;
	}

	public long getFound() {
		return found;
	}

	public void setFound(long found) {
		this.found = found;
	}

	public List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> getWords() {
		return words;
	}

	/**
	 * The setter for words is named setWordss, while the getter is getWords. Code that assigns
	 * words must call this exact name.
	 */
	public void setWordss(List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> words) {
		this.words = words;
	}

	public List<WapOfferResultOffers> getOffers() {
		return offers;
	}

	public void setOffers(List<WapOfferResultOffers> offers) {
		this.offers = offers;
	}

	public String getShowStyle() {
		return showStyle;
	}

	public void setShowStyle(String showStyle) {
		this.showStyle = showStyle;
	}

	public OfferResultOffersActivityType getActivityType() {
		return activityType;
	}

	public void setActivityType(OfferResultOffersActivityType activityType){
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

	public String getUniqfield(){
	    return uniqfield;
	}

	public void setUniqfield(String uniqfield){
	    this.uniqfield = uniqfield;
	}

	/**
	 * True only when uniqfield is exactly "userid". Null or "" fail the isEmpty test first, and
	 * "userId" or "memberid" fail the case-sensitive equals.
	 */
	public boolean isMergeSupplier(){
	    return !TextUtils.isEmpty(uniqfield) && "userid".equals(uniqfield);
	}

	public List<SearchFilterTagModel> getFilterItems() {
		return filterItems;
	}

	public void setFilterItems(List<SearchFilterTagModel> filterItems) {
		this.filterItems = filterItems;
	}

	public List<V6SearchInnerFilterModel> getSnTips() {
		return snTips;
	}

	public void setSnTips(List<V6SearchInnerFilterModel> snTips) {
		this.snTips = snTips;
	}
}
