/*
 * Base item of the search result list. itemType selects the kind of row from the SEARCH_ITEM_TYPE
 * constants, and the other fields hold whatever that kind needs: offer data, an activity, related
 * and feature words, a KA shop, image categories and an exposure flag. It also carries the P4P
 * info and page id that V6SearchDataProcesser sets on each item it builds. Subclasses such as the
 * rank and sn items add one more model each.
 */
package com.alibaba.wireless.search.v6search.model;

import com.alibaba.wireless.search.request.search.KaShopModel;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.search.request.search.P4pInfo;
import com.alibaba.wireless.v5.search.model.SearchActivityModel;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class V6SearchItemModel {

    /**
     * Codes for itemType, plain ints with a gap from 7 to 16; nothing in this class checks that
     * itemType holds one of them.
     */
    public static final int SEARCH_ITEM_TYPE_TAG = 1;
    public static final int SEARCH_ITEM_TYPE_BOTTOM = 2;
    public static final int SEARCH_ITEM_TYPE_LESS = 3;
    public static final int SEARCH_ITEM_TYPE_ZERO = 4;
    public static final int SEARCH_ITEM_TYPE_ACTIVITY = 5;
    public static final int SEARCH_ITEM_TYPE_NO_ACTIVITY = 6;
    public static final int SEARCH_ITEM_TYPE_ACTIVITY_AND_DAIXIAO = 17; // 使用活动和待销模板
    public static final int SEARCH_ITEM_TYPE_DAIXIAO = 18; // 使用待销模板

    /**
     * The values are not in source order, since 21 sits above 19 and 20, so a new code must be
     * checked against the whole list to stay unique.
     */
    public static final int SEARCH_ITEM_TYPE_KASHOP = 21;
    public static final int SEARCH_ITEM_TYPE_TOPIC = 19;
    public static final int SEARCH_ITEM_TYPE_MERGE_SUPPLIER = 20;

    public static final int SEARCH_ITEM_TYPE_OFFER = 22;

    public static final int SEARCH_ITEM_TYPE_XIXUAN = 23;
    public static final int SEARCH_ITEM_TYPE_RANK = 24;
    public static final int SEARCH_ITEM_TPYE_LIST = 25;

    /**
     * Defaults to 0, which matches none of the constants, until setItemType is called.
     */
    private int itemType;
    private SearchActivityModel searchActivityModel;
    private List<String> relaviteWords;
    private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> wordList;
    private V6SearchOfferModel searchOfferModel;
    private KaShopModel kaShopModel;
    private List<SearchImageOffersType> categories;
    private boolean isExpo;
    /**
     * Set by V6SearchDataProcesser to the response's P4P info, the same object for every item of
     * one response.
     */
    private P4pInfo p4pInfo;
    /**
     * Also set by V6SearchDataProcesser from the pageid it is given, equal across one response's
     * items.
     */
    private String pageId;

    static {
        ReportUtil.addClassCallTime(471430968);
    }

    public SearchActivityModel getSearchActivityModel() {
        return searchActivityModel;
    }

    public void setSearchActivityModel(SearchActivityModel searchActivityModel) {
        this.searchActivityModel = searchActivityModel;
    }

    public List<String> getRelaviteWords() {
        return relaviteWords;
    }

    /**
     * Stores the list itself, so later changes by the caller show through the getter.
     */
    public void setRelaviteWords(List<String> list) {
        this.relaviteWords = list;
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

    public V6SearchOfferModel getSearchOfferModel() {
        return searchOfferModel;
    }

    public void setSearchOfferModel(V6SearchOfferModel searchOfferModel) {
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

    public boolean isExpo() {
        return isExpo;
    }

    public void setExpo(boolean isExpo) {
        this.isExpo = isExpo;
    }

    public P4pInfo getP4pInfo() {
        return p4pInfo;
    }

    public void setP4pInfo(P4pInfo p4pInfo) {
        this.p4pInfo = p4pInfo;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }


}
