/*
 * Pairs one sale card (a CardModel) with the tab it belongs to. The static warp builds an instance
 * and then tags the card's items and link with the tab's spmc. getHeader derives a header from the
 * card's fields on first use, and a flag records whether the card has been exposed.
 */
package com.alibaba.wireless.home.component.card.data;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.common.data.ItemModel;
import com.alibaba.wireless.home.component.header.data.HeaderModel;

import java.util.List;

/**
 * 动态特卖卡片包装
 */
public class CardItemPOJO {
    private TabModel tab;
    private CardModel offer;
    protected boolean isExposed = false;
    private HeaderModel header;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * The order is required: bindSpm reads both tab and offer, so both must be set first. tab must
     * be non-null here, because bindSpm calls tab.getSpmc() without a check.
     */
    public static CardItemPOJO warp(CardModel offers, TabModel tab){
        CardItemPOJO model = new CardItemPOJO();
        model.setOffer(offers);
        model.setTab(tab);
        model.bindSpm();
        return model;
    }

    private HeaderModel wrapHeader() {
        if (this.offer == null) {
            return null;
        }
        HeaderModel model = new HeaderModel();
        model.setIcon(this.offer.getIcon());
        model.setIconRatio(this.offer.getIconRatio());
        model.setSubTitle(this.offer.getSubTitle());
        model.setLinkText(this.offer.getLinkText());
        model.setLinkUrl(this.offer.getLinkUrl());
        return model;
    }

    public HeaderModel getHeader() {
        // Built once and cached. While offer is null, wrapHeader returns null and each call
        // retries. Once built, the header keeps its values even if setOffer later swaps the card.
        if (header == null) {
            header = wrapHeader();
        }
        return header;
    }

    public List<ItemModel> getOfferList() {
        return offer == null ? null : offer.getItems();
    }

    public TabModel getTab() {
        return tab;
    }

    public void setTab(TabModel tab) {
        this.tab = tab;
    }

    public CardModel getOffer() {
        return offer;
    }

    public void setOffer(CardModel offer) {
        this.offer = offer;
    }

    private void bindSpm() {
        String spmc = tab.getSpmc();
        if (!TextUtils.isEmpty(spmc) && null != offer) {
            offer.bindSpm(spmc);
        }
    }
    public void isExposed(boolean exposed) {
        this.isExposed = exposed;
    }
    public boolean isExposed(){
        return this.isExposed;
    }
}
