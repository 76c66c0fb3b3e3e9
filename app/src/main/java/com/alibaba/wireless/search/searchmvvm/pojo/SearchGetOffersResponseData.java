/*
 * Carries one offers-search response as a plain getter/setter object marked with the mtop SDK's
 * IMTOPDataObject interface: total hit count, feature words, offers, show style, activity type,
 * user info and three category ids. SearchStateView keeps the page-1 instance and appends the
 * offers of later pages into the list that getOffers returns, so that list object is shared and
 * grows across pages.
 */
package com.alibaba.wireless.search.searchmvvm.pojo;

import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersActivityType;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.search.request.search.SearchUserInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchGetOffersResponseData implements IMTOPDataObject {
    /**
     * Total hit count; stays 0 until setFound is called.
     */
    private long found = 0;
    /**
     * Both lists start empty rather than null, so a fresh instance answers getOffers().size() with
     * 0; a setter can still replace them with null.
     */
    private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> words = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>();
    private List<SearchGetOfferResultOffers> offers = new ArrayList<SearchGetOfferResultOffers>();
    private String showStyle = null;
    private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersActivityType activityType;
    private SearchUserInfo userInfo;

    private String firstCategoryId;
    private String secondCategoryId;
    private String leafCategoryId;

    static {
        // Runs once when the class is initialized, recording two class-call ids with ReportUtil.
        ReportUtil.addClassCallTime(118862741);
        ReportUtil.addClassCallTime(-350052935);
    }

    public SearchUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SearchUserInfo userInfo) {
        this.userInfo = userInfo;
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

    public void setWordss(List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> words) {
        this.words = words;
    }

    public List<SearchGetOfferResultOffers> getOffers() {
        return offers;
    }

    /**
     * Replaces the list outright; SearchStateView later calls addAll on the list held here, so it
     * must accept additions for page merging to work.
     */
    public void setOffers(List<SearchGetOfferResultOffers> offers) {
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
