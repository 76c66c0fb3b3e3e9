/*
 * Holds one favorited offer parsed from an MTOP response and turns its raw fields into values for
 * data binding. Setters fill the plain fields, and each @UIField method recomputes a string, flag
 * or number from them on every call under its bindKey. The offerTags list feeds two tag slots,
 * each with a name and a numeric style. Two fields, isSelected and fromPurchase, are skipped by
 * fastjson and set only in code.
 */
package com.alibaba.wireless.v5.myali.favorite.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteOfferMoreDetailResponse implements IMTOPDataObject {

    private boolean showPicTag;
    private String id;
    @UIField
    private String offerPicUrl;
    @UIField
    private String simpleSubject;
    private double price;
    private String quantityBegin;
    private int bookedCount;
    private boolean tpMember;
    private String tpYear;
    private boolean factoryInspection;
    private boolean businessInspection;
    private String freight;
    private List<FavoriteOfferTagResponse> offerTags;
    @JSONField(serialize = false, deserialize = false)
    private OBField<Boolean> isSelected = new OBField<Boolean>();
    @JSONField(serialize = false, deserialize = false)
    private boolean fromPurchase;

    public FavoriteOfferMoreDetailResponse() {
        super();

        // Gives the field a starting value of false, so isSelected() has a Boolean to unbox before
        // any selection is made; two-way binding is enabled only after that.
        this.isSelected.set(false);
        this.isSelected.setDoubbleBinding(true);
    }

    @UIField(bindKey = "displayPriceText")
    public String displayPriceText() {

        // Concatenates the double as Java prints it, so 12.5 gives ￥12.5 and 10 gives ￥10.0, with
        // no rounding or fixed decimals.
        return "￥" + this.price;
    }

    @UIField(bindKey = "bookedcount")
    public String displayBookedCountText() {

        // For bookedCount 12 this yields 成交12笔.
        return "成交" + this.bookedCount + "笔";
    }

    @UIField(bindKey = "displayFreight")
    public boolean displayFreight() {

        // True only when freight is non-null and non-empty; displayFreightText builds its text
        // whether or not this is true.
        return !TextUtils.isEmpty(this.freight);
    }

    @UIField(bindKey = "displayFreightText")
    public String displayFreightText() {
        // Divides freight by 100 with integer division, dropping the remainder, so "1250" gives 12
        // and the text " | 运费12元起"; a null or empty freight leaves yuan at 0.
        int yuan = 0;
        if (!TextUtils.isEmpty(this.freight)) {
            yuan = Integer.valueOf(this.freight) / 100;
        }
        return " | 运费" + String.valueOf(yuan) + "元起";
    }

    @UIField(bindKey = "displaySelectBtn")
    public boolean displaySelectBtn() {
        return !this.fromPurchase;
    }

    @UIField(bindKey = "displayPrivilege1Text")
    public String displayPrivilege1Text() {


        // The first tag fills slot 1; a null or empty list gives an empty string.
        return (this.offerTags != null && !this.offerTags.isEmpty()) ? this.offerTags.get(0).getName() : "";
    }

    @UIField(bindKey = "displayPrivilege1Background")
    public int displayPrivilege1Background() {

        int styleId = 0;
        try {
            // Parses the first tag's styleId as an int; a missing list leaves 0, and a null or
            // non-numeric styleId also leaves 0 because the NumberFormatException is caught and
            // ignored.
            styleId = (this.offerTags != null && !this.offerTags.isEmpty()) ? Integer.valueOf(this.offerTags.get(0).getStyleId()) : 0;

        } catch (NumberFormatException e) {

        }
        return styleId;
    }

    @UIField(bindKey = "displayPrivilege2Text")
    public String displayPrivilege2Text() {


        // Slot 2 needs at least two tags, so a one-tag list fills only slot 1.
        return (this.offerTags != null && this.offerTags.size() > 1) ? this.offerTags.get(1).getName() : "";
    }

    @UIField(bindKey = "displayPrivilege2Background")
    public int displayPrivilege2Background() {
        int styleId = 0;
        try {
            // Same parsing as slot 1 but on the second tag, giving 0 for fewer than two tags or a
            // non-numeric styleId.
            styleId = (this.offerTags != null && this.offerTags.size() > 1) ? Integer.valueOf(this.offerTags.get(1).getStyleId()) : 0;

        } catch (NumberFormatException e) {

        }
        return styleId;
    }

    @UIField(bindKey = "containerColor")
    public String containerColor() {
        // White for offers marked fromPurchase, light gray otherwise.
        return fromPurchase ? "#FFFFFF" : "#F5F5F5";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOfferPicUrl() {
        return offerPicUrl;
    }

    public void setOfferPicUrl(String offerPicUrl) {
        this.offerPicUrl = offerPicUrl;
    }

    public String getSimpleSubject() {
        return simpleSubject;
    }

    public void setSimpleSubject(String simpleSubject) {
        this.simpleSubject = simpleSubject;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getQuantityBegin() {
        return quantityBegin;
    }

    public void setQuantityBegin(String quantityBegin) {
        this.quantityBegin = quantityBegin;
    }

    public int getBookedCount() {
        return bookedCount;
    }

    public void setBookedCount(int bookedCount) {
        this.bookedCount = bookedCount;
    }

    public boolean isShowPicTag() {
        return showPicTag;
    }

    public void setShowPicTag(boolean showPicTag) {
        this.showPicTag = showPicTag;
    }

    public boolean isTpMember() {
        return tpMember;
    }

    public void setTpMember(boolean tpMember) {
        this.tpMember = tpMember;
    }

    public String getTpYear() {
        return tpYear;
    }

    public void setTpYear(String tpYear) {
        this.tpYear = tpYear;
    }

    public boolean isFactoryInspection() {
        return factoryInspection;
    }

    public void setFactoryInspection(boolean factoryInspection) {
        this.factoryInspection = factoryInspection;
    }

    public boolean isBusinessInspection() {
        return businessInspection;
    }

    public void setBusinessInspection(boolean businessInspection) {
        this.businessInspection = businessInspection;
    }

    public List<FavoriteOfferTagResponse> getOfferTags() {
        return offerTags;
    }

    public void setOfferTags(List<FavoriteOfferTagResponse> offerTags) {
        this.offerTags = offerTags;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public boolean isFromPurchase() {
        return fromPurchase;
    }

    public void setFromPurchase(boolean fromPurchase) {
        this.fromPurchase = fromPurchase;
    }

    public boolean isSelected() {
        // Reads the observable's current value, which setIsSelected or the two-way binding may
        // have changed.
        return isSelected.get();
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected.set(isSelected);
    }
}
