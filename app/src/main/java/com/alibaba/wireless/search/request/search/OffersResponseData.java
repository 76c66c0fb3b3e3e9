/*
 * Carries one offers search result: the total hit count, the offer list, feature words, category
 * ids, user and shop info, filter tags and a p4pInfo block. Values arrive through setters and
 * getters return them unchanged, with isMergeSupplier as the one derived answer, computed from
 * uniqfield. The words and offers lists start empty while every other reference starts null, so
 * callers must null-check the rest.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import android.text.TextUtils;

import com.alibaba.wireless.search.v6search.card.model.SearchWidgetModel;
import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.v5.request.search.OfferResultOffersActivityType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OffersResponseData implements IMTOPDataObject {

    /**
     * Total match count, kept apart from offers, so it can differ from offers.size(); it stays 0
     * when never set.
     */
    private long found = 0;

    private SearchWidgetModel widget;
    private KaShopModel kaShop;
    private SearchUserInfo userInfo;
    /**
     * Starts as an empty list so getWords is non-null by default; it is replaced only through
     * setWordss.
     */
    private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> words = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataFeatureWord>();
    /**
     * Starts empty as well; setOffers swaps in the caller's list reference, so a null argument
     * makes getOffers return null.
     */
    private List<WapOfferResultOffers> offers = new ArrayList<WapOfferResultOffers>();
    private String showStyle = null;
    private OfferResultOffersActivityType activityType;

    private String firstCategoryId;
    private String secondCategoryId;
    private String leafCategoryId;
    /**
     * 智能聚合策略
     */
    private String uniqfield;

    /**
     * No initializer, so getFilterItems returns null until setFilterItems runs.
     */
    private List<SearchFilterTagModel> filterItems;
    /**
     * Public and without accessors, so it is read and written directly; null unless assigned.
     */
    public P4pInfo p4pInfo;

    static {
        ReportUtil.addClassCallTime(-1885350702);
        ReportUtil.addClassCallTime(-350052935);
    }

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

    public SearchWidgetModel getWidget() {
        return widget;
    }

    public void setWidget(SearchWidgetModel widget) {
        this.widget = widget;
    }

    public List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> getWords() {
        return words;
    }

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

    public void setActivityType(OfferResultOffersActivityType activityType) {
        this.activityType = activityType;
    }

    public String getFirstCategoryId() {
        return firstCategoryId;
    }

    public void setFirstCategoryId(String resultFirstCategoryId) {
        this.firstCategoryId = resultFirstCategoryId;
    }

    public String getSecondCategoryId() {
        return secondCategoryId;
    }

    public void setSecondCategoryId(String resultSecondCategoryId) {
        this.secondCategoryId = resultSecondCategoryId;
    }

    public String getLeafCategoryId() {
        return leafCategoryId;
    }

    public void setLeafCategoryId(String leafCategoryId) {
        this.leafCategoryId = leafCategoryId;
    }

    public String getUniqfield() {
        return uniqfield;
    }

    public void setUniqfield(String uniqfield) {
        this.uniqfield = uniqfield;
    }

    /**
     * True only when uniqfield is exactly "userid": null or empty fails the TextUtils check, and
     * equals is case sensitive, so "userid" gives true while "UserId" or "shop" give false.
     */
    public boolean isMergeSupplier() {
        return !TextUtils.isEmpty(uniqfield) && "userid".equals(uniqfield);
    }


    public List<SearchFilterTagModel> getFilterItems() {
        return filterItems;
    }

    public void setFilterItems(List<SearchFilterTagModel> filterItems) {
        this.filterItems = filterItems;
    }

}
