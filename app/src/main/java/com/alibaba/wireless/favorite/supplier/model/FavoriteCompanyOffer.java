/*
 * Holds one offer card's data, filled by FavoriteCompany's parsers, and derives the values bound
 * to the view. The first offer tag supplies the tag background id and text. The picAuth and
 * priceAuth flags are inverted to decide whether the picture and price are hidden. showPrice
 * prefers proPrice over price and formats it with a yuan sign.
 */
package com.alibaba.wireless.favorite.supplier.model;

import android.text.TextUtils;

import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferTagResponse;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

public class FavoriteCompanyOffer {

    private String name;
    @UIField
    private boolean picAuth;
    @UIField
    private boolean priceAuth;
    private String price;
    private String proPrice;
    private String image;
    private String offerId;
    private String unit;
    private String sellerMemberId;
    private List<FavoriteOfferTagResponse> offerTags;

    @UIField(bindKey = "showTagBackground")
    public int showTagBackground(){
        // Returns 0 when there are no tags or when the first tag's styleId is not a whole number
        // (null included, since valueOf throws NumberFormatException); "3" gives 3.
        if(offerTags == null|| offerTags.isEmpty())return 0;
        try{
            return Integer.valueOf(offerTags.get(0).getStyleId());
        }catch (NumberFormatException e){

        }
        return 0;
    }

    @UIField(bindKey = "showTagName")
    public String showTagName(){
        if(offerTags == null|| offerTags.isEmpty())return "";
        // Only the first tag's name is shown; no tags gives an empty string.
        return offerTags.get(0).getName();
    }

    @UIField(bindKey = "showPrivateHeader")
    public boolean showPrivateHeader(){//隐藏头部
        // True when picAuth is false, so the picture is shown only with permission.
        return !picAuth;
    }

    @UIField(bindKey = "showPrivatePrice")
    public boolean showPrivatePrice(){//隐藏价格
        // True when priceAuth is false, so the price is shown only with permission.
        return !priceAuth;
    }


    @UIField(bindKey = "showPrice")
    public String showPrice(){//显示拿货价
        // Only an empty value or the exact text "0" counts as absent. Example: proPrice "0" and
        // price "12.5" give "￥12.5"; proPrice "9.9" gives "￥9.9" whatever price holds; both absent
        // give "".
        if(TextUtils.isEmpty(proPrice) || proPrice.equals("0")){
          if(TextUtils.isEmpty(price) || price.equals("0")){
              return "";
          }else{
              return "￥" + price;
          }
        }else{
            return "￥" + proPrice;
        }
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isPriceAuth() {
        return priceAuth;
    }

    public void setPriceAuth(boolean priceAuth) {
        this.priceAuth = priceAuth;
    }

    @UIField
    public String getImage() {
        // A null image becomes "", so the bound view never receives null.
        return TextUtils.isEmpty(image) ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @UIField
    public String getName() {
        // An empty or null name shows the placeholder "公司名称".
        return TextUtils.isEmpty(name) ? "公司名称" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isPicAuth() {
        return picAuth;
    }

    public void setPicAuth(boolean picAuth) {
        this.picAuth = picAuth;
    }

    public String getSellerMemberId() {
        return sellerMemberId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        this.sellerMemberId = sellerMemberId;
    }

    public String getProPrice() {
        return proPrice;
    }

    public void setProPrice(String proPrice) {
        this.proPrice = proPrice;
    }

    public List<FavoriteOfferTagResponse> getOfferTags() {
        return offerTags;
    }

    public void setOfferTags(List<FavoriteOfferTagResponse> offerTags) {
        this.offerTags = offerTags;
    }
}
