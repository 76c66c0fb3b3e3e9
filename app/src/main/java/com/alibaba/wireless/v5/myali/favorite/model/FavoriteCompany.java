/*
 * Holds one favourited supplier for display: name, head image, counts and a list of
 * FavoriteCompanyOffer built from a fastjson array. setOffers(JSONArray) copies each object's
 * fields into a new offer, attaches its offerTags as FavoriteOfferTagResponse items, then passes
 * the finished list to setOffers(List). The shopTag value chooses which label showShopTagCount
 * renders before the total.
 */
package com.alibaba.wireless.v5.myali.favorite.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.v5.myali.favorite.mtop.FavoriteOfferTagResponse;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCompany {
    private String name;
    @UIField
    private String headUrl;
    private int pageIndex;
    private int totalCount;
    private int count;
    @UIField
    private List<FavoriteCompanyOffer> offers;
    /**
     * The only shopTag value that has a name; every other value, including the default 0, falls to
     * the second label.
     */
    public static final int SHOP_NEW_OFFER = 1;
    private int shopTag;

    @UIField(bindKey = "showShopTagCount")
    public String showShopTagCount() {
        // Appends totalCount in parentheses to the chosen label, so shopTag 1 with totalCount 7
        // gives the first label followed by "(7)".
        return shopTag == SHOP_NEW_OFFER ? ("店铺上新(" + totalCount + ")") : ("店铺优惠(" + totalCount + ")");
    }

    @UIField
    public String getName() {
        // A null or empty name is replaced by a fixed placeholder, so the bound view never shows a
        // blank title.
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

    /**
     * A null array leaves offers unchanged; an empty array replaces it with an empty list. The
     * list is filled completely before it is assigned, so offers never holds a half-built list.
     */
    public void setOffers(JSONArray json) {
        if (json != null) {
            List<FavoriteCompanyOffer> list = new ArrayList<FavoriteCompanyOffer>();
            FavoriteCompanyOffer offer;
            JSONObject jsonObj;
            for (int i = 0; i < json.size(); i++) {
                offer = new FavoriteCompanyOffer();
                jsonObj = json.getJSONObject(i);

                offer.setPrice(jsonObj.getString("price"));
                offer.setProPrice(jsonObj.getString("proPrice"));
                // getBooleanValue yields false for a missing key, which makes the offer's
                // showPrivatePrice and showPrivateHeader return true; missing string keys come
                // back as null.
                offer.setPriceAuth(jsonObj.getBooleanValue("priceAuth"));
                offer.setImage(jsonObj.getString("image"));
                offer.setOfferId(jsonObj.getString("offerId"));
                offer.setName(jsonObj.getString("name"));
                offer.setUnit(jsonObj.getString("unit"));
                offer.setPicAuth(jsonObj.getBooleanValue("picAuth"));
                offer.setSellerMemberId(jsonObj.getString("sellerMemberId"));
                // Tags are set only when the key exists and maps to an array; otherwise offerTags
                // stays null, which the offer's tag methods handle the same way as an empty list.
                if (jsonObj.containsKey("offerTags")) {
                    JSONArray jsonArray = jsonObj.getJSONArray("offerTags");
                    if (jsonArray != null) {
                        List<FavoriteOfferTagResponse> tags = new ArrayList<>();
                        for (int j = 0; j < jsonArray.size(); j++) {
                            JSONObject obj = jsonArray.getJSONObject(j);
                            FavoriteOfferTagResponse tag = new FavoriteOfferTagResponse();
                            tag.setName(obj.getString("name"));
                            tag.setStyleId(obj.getString("styleId"));
                            tags.add(tag);
                        }
                        offer.setOfferTags(tags);
                    }
                }
                list.add(offer);
            }

            setOffers(list);
        }
    }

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
