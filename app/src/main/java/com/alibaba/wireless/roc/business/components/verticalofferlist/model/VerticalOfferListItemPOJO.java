/*
 * Holds one offer row of the vertical offer list and exposes it to the view through UIField
 * bindings, some fields directly and others through derived getters. The getters turn raw strings
 * into display values: prices gain a yuan-sign prefix, tag and sort-value presence become
 * visibility flags, and the numeric sortType picks both a label and a background color.
 */
package com.alibaba.wireless.roc.business.components.verticalofferlist.model;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class VerticalOfferListItemPOJO implements ComponentData {
    @UIField(bindKey = "jumpUrl")
    public String offerUrl;
    @UIField
    public String offerName;
    @UIField
    public String offerTags1;
    @UIField
    public String offerTags2;
    @UIField
    public String offerDiscountPrice;
    /**
     * Not bound directly; it reaches the view only through getOfferOriginPrice under the key
     * offerOriginPrice.
     */
    public String offerOrginPrice;
    @UIField(bindKey = "imgUrl")
    public String offerImage;
    @UIField
    public String offerCity;
    @UIField
    public String offerSortValue;
    /**
     * The default 7 falls outside the 1 to 4 cases, so it yields an empty sort label and the black
     * fallback color.
     */
    public int sortType = 7;
    @UIField
    public String offerSellNum;

    /**
     * True only when both the link and the name are empty; a row with just one of them counts as
     * non-empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(offerUrl) && TextUtils.isEmpty(offerName);
    }

    @UIField(bindKey = "displayTag")
    public boolean displayTag() {
        return !TextUtils.isEmpty(offerTags1) || !TextUtils.isEmpty(offerTags2);
    }

    @UIField(bindKey = "displayOfferTag1")
    public boolean displayOfferTag1() {
        return !TextUtils.isEmpty(offerTags1);
    }

    @UIField(bindKey = "displayOfferTag2")
    public boolean displayOfferTag2() {
        return !TextUtils.isEmpty(offerTags2);
    }

    @UIField(bindKey = "offerDiscountPrice")
    public String getOfferDiscountPrice(){
        // Null or empty gives an empty string rather than a bare currency sign; "12.5" becomes
        // "￥12.5".
        return TextUtils.isEmpty(offerDiscountPrice) ? "" : "￥" + offerDiscountPrice;
    }

    @UIField(bindKey = "offerOriginPrice")
    public String getOfferOriginPrice(){
        return TextUtils.isEmpty(offerOrginPrice) ? "" : "￥" + offerOrginPrice;
    }

    @UIField(bindKey = "offerSortType")
    public String getOfferSortType() {
        return sortType == 1 ? "热销" : sortType == 2 ? "回头率" : sortType == 3 ? "人气" : sortType == 4 ? "新品" : "";
    }

    @UIField(bindKey = "displaySortValue")
    public boolean displaySortValue() {
        return !TextUtils.isEmpty(offerSortValue);
    }

    @UIField(bindKey = "sortTextBgColor")
    public String getSortTextBgColor() {
        String color = "#000000";
        if (sortType == 1) color = "#ff361b";
        if (sortType == 2) color = "#1cb12d";
        if (sortType == 3) color = "#ff9412";
        if (sortType == 4) color = "#009dfe";
        return color;
    }

}
