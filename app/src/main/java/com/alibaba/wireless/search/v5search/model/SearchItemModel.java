/*
 * Holds one entry of a search result list: an itemType code taken from the constants, plus
 * optional payloads such as ad info, a shop model, an activity or offer model, related words,
 * feature words and image categories. The class has only getters and setters. It does not check
 * that itemType matches the payload that was filled in, and the list setters keep the caller's
 * reference instead of copying it, so later changes to that list show up here.
 */
package com.alibaba.wireless.search.v5search.model;

import com.alibaba.wireless.v5.search.model.SearchActivityModel;
import com.alibaba.wireless.search.request.search.KaShopModel;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataFeatureWord;
import com.alibaba.wireless.search.request.search.P4pInfo;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SearchItemModel {
    /**
     * The type codes form two runs, 1 to 6 and 17 to 22, and all twelve are distinct. An itemType
     * that was never set stays 0, which matches none of them.
     */
    public static final int SEARCH_ITEM_TYPE_ACTIVITY = 5;// 只有活动,没有包邮
    public static final int SEARCH_ITEM_TYPE_TAG = 1;// 好货集合与包邮与一个
    public static final int SEARCH_ITEM_TYPE_BOTTOM = 2;// 包邮,好货0-1个
    public static final int SEARCH_ITEM_TYPE_DAIXIAO = 18;// 大于两个直销,只有包邮
    public static final int SEARCH_ITEM_TYPE_TOPIC = 19;// 直销专题
    public static final int SEARCH_ITEM_TYPE_MERGE_SUPPLIER = 20;// 整屏供应商
    public static final int SEARCH_ITEM_TYPE_LESS = 3;// 直销和包邮0-1个
    public static final int SEARCH_ITEM_TYPE_ZERO = 4;// 无直销,无包邮
    public static final int SEARCH_ITEM_TYPE_NO_ACTIVITY = 6;// 有一个商品,有一个直销
    public static final int SEARCH_ITEM_TYPE_ACTIVITY_AND_DAIXIAO = 17;// 好货集合与包邮与一个
    public static final int SEARCH_ITEM_TYPE_KASHOP = 21;//ka店铺模版类型
    public static final int SEARCH_ITEM_TYPE_OFFER = 22;

    private P4pInfo p4pInfo;// p4p广告信息
    private KaShopModel kaShopModel;
    private String pageId;

    private List<String> relaviteWords;// 相关搜索词,放在列表最前面
    /**
     * False until setExpo is called; read through isExpo.
     */
    private boolean isExpo;
    // 供应商类型/直销类型
    private SearchActivityModel searchActivityModel;

    // 商品类型
    private SearchOfferModel searchOfferModel;

    private List<SearchImageOffersType> categories;

    static {
        ReportUtil.addClassCallTime(-597957673);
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

    public void setRelaviteWords(List<String> relaviteWords) {
        this.relaviteWords = relaviteWords;
    }

    /**
     * Meant to hold one of the SEARCH_ITEM_TYPE codes, but setItemType accepts any int.
     */
    private int itemType;
    private List<Mtop1688OfferServiceGetOffersResponseDataFeatureWord> wordList;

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

    public void setPageId(String paageId) {
        this.pageId = paageId;
    }

}
