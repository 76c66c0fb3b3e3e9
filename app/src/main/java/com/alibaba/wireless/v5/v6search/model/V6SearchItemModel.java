/*
 * Holds one row of a search result list as a plain mutable bean. An int item type tagged with one
 * of the SEARCH_ITEM_TYPE constants sits beside optional payloads (activity model, related words,
 * offer, shop, image categories, feature words) and per-row tracking state (exposure flag, p4p
 * info, page id). No method here checks the type against the payloads or links any two fields.
 * Each getter returns exactly what its setter last stored, so callers must pick which payload to
 * read from the item type.
 */
package com.alibaba.wireless.v5.v6search.model;

import com.alibaba.wireless.v5.request.search.KaShopModel;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.v5.request.search.P4pInfo;
import com.alibaba.wireless.v5.search.model.SearchActivityModel;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersType;

import java.util.List;

public class V6SearchItemModel {

    /** tag搜索词 **/
    public static final int SEARCH_ITEM_TYPE_TAG = 1;
    /** 促销结束，或不在推荐 **/
    public static final int SEARCH_ITEM_TYPE_BOTTOM = 2;
    /** 万一只有一个的时候 **/
    public static final int SEARCH_ITEM_TYPE_LESS = 3;
    /** 还猜你喜欢 **/
    public static final int SEARCH_ITEM_TYPE_ZERO = 4;
    /** 促销入口 **/
    public static final int SEARCH_ITEM_TYPE_ACTIVITY = 5;
    /** 未开始营销 **/
    public static final int SEARCH_ITEM_TYPE_NO_ACTIVITY = 6;

    /**
     * The type codes jump from 6 to 17 here and run to 23, so code that maps these values must not
     * assume one contiguous range.
     */
    public static final int SEARCH_ITEM_TYPE_ACTIVITY_AND_DAIXIAO = 17;

    public static final int SEARCH_ITEM_TYPE_DAIXIAO = 18;


    public static final int SEARCH_ITEM_TYPE_TOPIC = 19;


    public static final int SEARCH_ITEM_TYPE_MERGE_SUPPLIER = 20;

    /** 旺铺 **/
    public static final int SEARCH_ITEM_TYPE_KASHOP = 21;

    /** 普通商品 **/
    public static final int SEARCH_ITEM_TYPE_OFFER = 22;

    public static final int SEARCH_ITEM_TYPE_XIXUAN = 23;

    /**
     * Defaults to 0, which matches none of the SEARCH_ITEM_TYPE constants, so a row whose type is
     * never set falls outside every defined case.
     */
    private int itemType;//类型
    private SearchActivityModel searchActivityModel;
    /**
     * The setter stores the caller's list by reference and the getter hands back that same list,
     * so a change made through either side is seen by both.
     */
    private List<String> relaviteWords;
    private V6SearchOfferModel searchOfferModel;
    private KaShopModel kaShopModel;
    private List<SearchImageOffersType> categories;
    private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> wordList;

    /**
     * Starts false and is changed only through setExpo; nothing in this class clears it again.
     */
    private boolean isExpo;//是否已经曝光
    private P4pInfo p4pInfo;//p4p信息
    private String pageId;//pageID

    public SearchActivityModel getSearchActivityModel() {
        return searchActivityModel;
    }

    public void setSearchActivityModel(SearchActivityModel searchActivityModel) {
        this.searchActivityModel = searchActivityModel;
    }

    public List<String> getRelaviteWords() {
        return relaviteWords;
    }

    public void setRelaviteWords(List<String> relaviteWords) {
        this.relaviteWords = relaviteWords;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int type) {
        this.itemType = type;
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

    public void setExpo(boolean expo) {
        isExpo = expo;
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
