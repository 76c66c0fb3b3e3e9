/*
 * Holds one supplier company's header data and a page of its offers for the favorites screens,
 * with the UIField-marked members feeding the bound views. Offers are built from a fastjson array
 * in one of two response shapes: setOffers(JSONArray) reads the full offer fields, and
 * setSupplierInterestsOffers reads a shorter set. Both parsers clear and refill the same internal
 * list, then publish it through setOffers(List). showShopTagCount joins a label picked by shopTag
 * with totalCount, so both must be set before the view reads it.
 */
package com.alibaba.wireless.favorite.supplier.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferTagResponse;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCompany {

    /**
     * Values accepted for shopTag; SHOP_NEW_OFFER and SUPPLIER_INTERESTS_NEW_OFFER give the same
     * label, and any value not listed gets the same label as SUPPLIER_INTERESTS_PRIVILLEGE_OFFER.
     */
    public static final int SUPPLIER_INTERESTS_PRIVILLEGE_OFFER = 1001;

    public static final int SHOP_NEW_OFFER = 1;

    public static final int SUPPLIER_INTERESTS_NEW_OFFER = 1002;

    public static final int SUPPLIER_INTERESTS_PRIVATE_OFFER = 1003;

    public static final int SUPPLIER_INTERESTS_SPECIAL_OFFER = 1004;


    private String name;
    @UIField
    private String headUrl;
    private int count;
    private int pageIndex;
    private int totalCount;
    private         int                       shopTag;
    @UIField
    private List<FavoriteCompanyOffer> offers;
    /**
     * Reused by both parsers and handed to setOffers(List) by reference, so after parsing, offers
     * and list are the same object, and the next parse clears what an earlier getOffers() caller
     * is holding.
     */
    private List<FavoriteCompanyOffer> list   = new ArrayList<FavoriteCompanyOffer>();

    @UIField(bindKey = "showShopTagCount")
    public String showShopTagCount(){
        // Example: shopTag 1003 and totalCount 12 give "私密货品(12)"; shopTag 0 falls to default and
        // gives "店铺优惠(12)".
        switch (shopTag){
            case SHOP_NEW_OFFER:
                return "店铺上新" + "(" + totalCount + ")";
            case SUPPLIER_INTERESTS_PRIVILLEGE_OFFER:
                return "店铺优惠" + "(" + totalCount + ")";
            case SUPPLIER_INTERESTS_NEW_OFFER:
                return "店铺上新" + "(" + totalCount + ")";
            case SUPPLIER_INTERESTS_PRIVATE_OFFER:
                return "私密货品" + "(" + totalCount + ")";
            case SUPPLIER_INTERESTS_SPECIAL_OFFER:
                return "特供货品" + "(" + totalCount + ")";
            default:
                return "店铺优惠" + "(" + totalCount + ")";
        }
    }



    @UIField
    public String getName() {
        // A null or empty name shows the placeholder "标题" instead.
        return TextUtils.isEmpty(name) ? "标题" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<FavoriteCompanyOffer> getOffers() {
        return offers;
    }

    public void setOffers(JSONArray modelList) {
        // A null array returns at once and leaves the current offers untouched.
        if(modelList == null)return;
        list.clear();
        for (int i = 0; i < modelList.size(); i++) {
            FavoriteCompanyOffer item = new FavoriteCompanyOffer();
            JSONObject jsonModel = modelList.getJSONObject(i);
            item.setPrice(jsonModel.getString("price"));
            item.setProPrice(jsonModel.getString("proPrice"));
            // getBooleanValue yields false for a missing key, so an offer without priceAuth or
            // picAuth is shown with price or picture hidden.
            item.setPriceAuth(jsonModel.getBooleanValue("priceAuth"));
            item.setImage(jsonModel.getString("image"));
            item.setOfferId(jsonModel.getString("offerId"));
            item.setName(jsonModel.getString("name"));
            item.setUnit(jsonModel.getString("unit"));
            item.setPicAuth(jsonModel.getBooleanValue("picAuth"));
            item.setSellerMemberId(jsonModel.getString("sellerMemberId"));

            // Tags are attached only when the key exists and holds a non-null array; otherwise the
            // offer's tag list stays null, which the offer's tag getters treat as no tag.
            if(jsonModel.containsKey("offerTags")){//系统角标
                JSONArray offerTags = jsonModel.getJSONArray("offerTags");
                if(offerTags != null) {
                    List<FavoriteOfferTagResponse> tagList = new ArrayList<>();

                    for (int z = 0; z < offerTags.size(); z++) {
                        JSONObject tagModel = offerTags.getJSONObject(z);
                        FavoriteOfferTagResponse response = new FavoriteOfferTagResponse();
                        response.setName(tagModel.getString("name"));
                        response.setStyleId(tagModel.getString("styleId"));
                        tagList.add(response);
                    }

                    item.setOfferTags(tagList);
                }
            }

            list.add(item);
        }
        // The argument is a List, so this resolves to the List overload below and stores the
        // filled list; it does not recurse.
        setOffers(list);
    }

    /**
     * 供应商可见货品
     */
    public void setSupplierInterestsOffers(JSONArray modelList){
        // A null array returns at once, keeping the earlier offers.
        if(modelList == null)return;
        list.clear();
        for (int i = 0; i < modelList.size(); i++) {
            FavoriteCompanyOffer item = new FavoriteCompanyOffer();
            JSONObject jsonModel = modelList.getJSONObject(i);
            // This response uses different keys (priceFriendly, imageUrl, title). Both auth flags
            // are forced true so nothing is hidden, and proPrice, unit, sellerMemberId and tags
            // stay unset.
            item.setPrice(jsonModel.getString("priceFriendly"));
            item.setImage(jsonModel.getString("imageUrl"));
            item.setOfferId(jsonModel.getString("offerId"));
            item.setName(jsonModel.getString("title"));
            item.setPicAuth(true);
            item.setPriceAuth(true);
            list.add(item);
        }
        setOffers(list);
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setOffers(List<FavoriteCompanyOffer> offers) {
        this.offers = offers;
    }

    public int getShopTag() {
        return shopTag;
    }

    public void setShopTag(int shopTag) {
        this.shopTag = shopTag;
    }
}
