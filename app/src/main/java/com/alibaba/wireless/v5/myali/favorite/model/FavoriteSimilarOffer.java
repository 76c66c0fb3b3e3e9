/*
 * Offer summary with a list of FavoriteOfferMoreDetailResponse entries, laid out like
 * FavoriteSameOffer. fromPurchase decides whether the price shows and which background the list
 * gets, and it is copied onto every entry by both setFromPurchase and setList, so the call order
 * does not matter.
 */
package com.alibaba.wireless.v5.myali.favorite.model;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.v5.myali.favorite.mtop.FavoriteOfferMoreDetailResponse;

import java.util.List;

public class FavoriteSimilarOffer {
    @UIField
    private String headUrl;
    @UIField
    private String id;
    private String price;
    private String name;
    private int founds;
    private boolean fromPurchase;
    @UIField
    private List<FavoriteOfferMoreDetailResponse> list;

    @UIField(bindKey = "displayPrice")
    public boolean displayPrice() {
        // The price is displayed only when the offer is not marked fromPurchase.
        return !fromPurchase;
    }
    @UIField(bindKey = "listBackgroundColor")
    public String listBackgroundColor() {
        // White background when fromPurchase is true, light grey "#F5F5F5" otherwise.
        return fromPurchase ? "#FFFFFF" : "#F5F5F5";
    }
    @UIField
    public String getName() {
        return TextUtils.isEmpty(name) ? "标题" : name;
    }

    public void setName(String name) {
        this.name = name;
    }
    @UIField
    public String getPrice() {
        // Gives display text, not the stored value: "3" becomes "￥3", and a null or empty price
        // becomes "￥0.00".
        return TextUtils.isEmpty(price) ? "￥0.00" : "￥" + price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public boolean isFromPurchase() {
        return fromPurchase;
    }

    public void setFromPurchase(boolean fromPurchase) {
        this.fromPurchase = fromPurchase;

        // Updates only the entries currently in the list; a null or empty list is skipped.
        if (list != null && !list.isEmpty()) {
            for (FavoriteOfferMoreDetailResponse item : list) {
                item.setFromPurchase(fromPurchase);
            }
        }
    }

    public List<FavoriteOfferMoreDetailResponse> getList() {
        return list;
    }

    public void setList(List<FavoriteOfferMoreDetailResponse> list) {
        this.list = list;

        // Pushes the existing flag onto the new entries, so setting the list after the flag keeps
        // them consistent.
        if (this.list != null && !this.list.isEmpty()) {
            for (FavoriteOfferMoreDetailResponse item : this.list) {
                item.setFromPurchase(fromPurchase);
            }
        }
    }

    public int getFounds() {
        return founds;
    }

    public void setFounds(int founds) {
        this.founds = founds;
    }
}
