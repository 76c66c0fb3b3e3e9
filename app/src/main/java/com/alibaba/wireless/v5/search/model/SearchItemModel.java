/*
 * Row model for a search results list. itemType holds one of the SEARCH_ITEM_TYPE constants, and
 * the other fields carry optional payloads: related words, activity info, industry words, an
 * offer, a KaShopModel slot, top categories, p4pInfo, an exposure flag and a page id. Each payload
 * stays null, or false for the flag, until its setter runs.
 */
package com.alibaba.wireless.v5.search.model;

import com.alibaba.wireless.v5.request.search.KaShopModel;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.v5.request.search.P4pInfo;
import com.alibaba.wireless.search.v5search.model.SearchOfferModel;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersType;

import java.util.List;

public class SearchItemModel {

    /**
     * Type constants take the values 1 to 6 and 17 to 22, and 7 through 16 are not defined in this
     * class, so a new type needs a value outside both ranges.
     */
    public static final int SEARCH_ITEM_TYPE_TAG = 1; // tag

    public static final int SEARCH_ITEM_TYPE_BOTTOM = 2; // 到底提示

    public static final int SEARCH_ITEM_TYPE_LESS = 3; // 商品数不足

    public static final int SEARCH_ITEM_TYPE_ZERO = 4; // 商品数为零

    public static final int SEARCH_ITEM_TYPE_ACTIVITY = 5; // 满就减活动提示

    public static final int SEARCH_ITEM_TYPE_NO_ACTIVITY = 6; //没有满就减提示

    public static final int SEARCH_ITEM_TYPE_DAIXIAO = 18; //代销商品

    /**
     * Distinct from both SEARCH_ITEM_TYPE_ACTIVITY and SEARCH_ITEM_TYPE_DAIXIAO, so code testing
     * for either one alone will not match 17.
     */
    public static final int SEARCH_ITEM_TYPE_ACTIVITY_AND_DAIXIAO = 17;

    /**
     * Defaults to 0, which matches no constant, until setItemType is called.
     */
    private int itemType;

    public static final int SEARCH_ITEM_TYPE_TOPIC = 19; // 话题

    public static final int SEARCH_ITEM_TYPE_MERGE_SUPPLIER = 20; // 合并供货

    public static final int SEARCH_ITEM_TYPE_KASHOP = 21; // 卡商卡位

    private List<String> relaviteWords; // 相关搜索词数据

    private SearchActivityModel searchActivityModel; // 活动信息

    private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> wordList; // 行业词数据

    private SearchOfferModel searchOfferModel; // 商品数据

    private KaShopModel kaShopModel; // 卡商卡位

    private List<SearchImageOffersType> categories; //top类目

    /**
     * The plain-offer type is declared last but has the highest value, 22.
     */
    public static final int SEARCH_ITEM_TYPE_OFFER = 22; //普通offer商品

    public SearchActivityModel getSearchActivityModel() {
        return searchActivityModel;
    }

    public void setSearchActivityModel(SearchActivityModel searchActivityModel) {
        this.searchActivityModel = searchActivityModel;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers show up in this
     * model.
     */
    public List<String> getRelaviteWords() {
        return relaviteWords;
    }

    public void setRelaviteWords(List<String> relaviteWords) {
        this.relaviteWords = relaviteWords;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> getWordList() {
        return wordList;
    }

    public void setWordList(List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> wordList) {
        this.wordList = wordList;
    }

    public SearchOfferModel getSearchOfferModel() {
        return searchOfferModel;
    }

    public void setSearchOfferModel(SearchOfferModel searchOfferModel) {
        this.searchOfferModel = searchOfferModel;
    }

    public KaShopModel getKaShopModel() {
        return kaShopModel;
    }

    public void setKaShopModel(KaShopModel kaShopModel) {
        this.kaShopModel = kaShopModel;
    }

    public List<SearchImageOffersType> getCategories() {
        return categories;
    }

    public void setCategories(List<SearchImageOffersType> categories) {
        this.categories = categories;
    }

    /**
     * Starts false, and setExpo is the only way to change it.
     */
    private boolean isExpo;

    public boolean isExpo() {
        return isExpo;
    }

    public void setExpo(boolean expo) {
        isExpo = expo;
    }

    private P4pInfo p4pInfo;

    public P4pInfo getP4pInfo() {
        return p4pInfo;
    }

    public void setP4pInfo(P4pInfo p4pInfo) {
        this.p4pInfo = p4pInfo;
    }

    private String pageId;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
