/*
 * Bindable view data for one offer and its list of same offers. The UIField annotations expose
 * name, price, id, headUrl, list and two computed values to binding. fromPurchase hides the price
 * and picks the background colour, and it is copied onto every list entry whenever either the flag
 * or the list is set, so the two setters can run in any order.
 */
package com.alibaba.wireless.favorite.offer.model;

import android.text.TextUtils;

import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreDetailResponse;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

public class FavoriteSameOffer {

    @UIField(bindKey = "displayPrice")
    public boolean displayPrice() {
        return !fromPurchase;
    }

    @UIField(bindKey = "listBackgroundColor")
    public String listBackgroundColor() {
        return fromPurchase ? "#FFFFFF" : "#F5F5F5";
    }
    // 标题:
    private String name;
    @UIField
    public String getName() {
        // A null or empty name shows a placeholder title instead.
        return TextUtils.isEmpty(name) ? "标题" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // 开头：¥
    private String price;

    @UIField
    public String getPrice() {
        // The price is always shown with a fullwidth yen sign in front; null or empty shows that
        // sign with 0.00.
        return TextUtils.isEmpty(price) ? "\uffe50.00" : "\uffe5" + price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @UIField
    private String id;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @UIField
    private String headUrl;
    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Not annotated itself; binding reaches it only through displayPrice and listBackgroundColor.
     */
    private boolean fromPurchase;

    public boolean isFromPurchase() {
        return fromPurchase;
    }

    /**
     * Pushes the new flag to entries already in the list so they match the header.
     */
    public void setFromPurchase(boolean fromPurchase) {
        this.fromPurchase = fromPurchase;
        if (list != null && !list.isEmpty()) {
            for (FavoriteOfferMoreDetailResponse response : list) {
                response.setFromPurchase(fromPurchase);
            }
        }
    }

    @UIField
    private List<FavoriteOfferMoreDetailResponse> list;

    public List<FavoriteOfferMoreDetailResponse> getList() {
        return list;
    }

    /**
     * Applies the current flag to each incoming entry, which covers a list that arrives after
     * parseIntent.
     */
    public void setList(List<FavoriteOfferMoreDetailResponse> list) {
        this.list = list;
        if (list != null && !list.isEmpty()) {
            for (FavoriteOfferMoreDetailResponse response : list) {
                response.setFromPurchase(fromPurchase);
            }
        }
    }

    /**
     * Count taken from the response's found value, kept apart from the list's length.
     */
    private int founds;

    public int getFounds() {
        return founds;
    }

    public void setFounds(int founds) {
        this.founds = founds;
    }
}
