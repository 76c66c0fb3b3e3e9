/*
 * Describes one recommended offer: id, title, price and description text, image and link strings,
 * icon and promotion data, plus a nested TrackInfo with three tracking strings. It is marked as an
 * MTOP data object, and each accessor stores or returns its value exactly as given, with no
 * conversion or fallback. Every field is an object type, so each reads null until set.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferStoreRecommend implements IMTOPDataObject {
    private String offerId;
    /**
     * offerImage and offerImageUrl are separate fields; neither getter falls back to the other
     * when its own value is null.
     */
    private String offerImage;
    private String offerImageUrl;
    private String desc;
    /**
     * Price is kept as text and shown as received; any arithmetic needs the caller to parse it
     * first.
     */
    private String price;
    private String offerUrl;
    private String title;
    private String mainIcon;
    /**
     * Null until set; getTitleIcons returns this same list, so edits through it change this
     * object.
     */
    private List<String> titleIcons;
    /**
     * promotion and promotionList are independent; setting one leaves the other unchanged.
     */
    private String promotion;
    private List<String> promotionList;
    private TrackInfo trackInfo;


    public String getOfferImage() {
        return offerImage;
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOfferUrl() {
        return offerUrl;
    }

    public void setOfferUrl(String offerUrl) {
        this.offerUrl = offerUrl;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferImageUrl() {
        return offerImageUrl;
    }

    public void setOfferImageUrl(String offerImageUrl) {
        this.offerImageUrl = offerImageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainIcon() {
        return mainIcon;
    }

    public void setMainIcon(String mainIcon) {
        this.mainIcon = mainIcon;
    }

    public List<String> getTitleIcons() {
        return titleIcons;
    }

    public void setTitleIcons(List<String> titleIcons) {
        this.titleIcons = titleIcons;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public List<String> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<String> promotionList) {
        this.promotionList = promotionList;
    }

    /**
     * May return null, so a chained call like getTrackInfo().getSpmd() needs a null check first.
     */
    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    /**
     * Static nested class, so it can be created without an enclosing OfferStoreRecommend instance.
     */
    public static class TrackInfo{
        private String expoData;
        private String spmd;
        private String spmdVersion;

        public String getExpoData() {
            return expoData;
        }

        public void setExpoData(String expoData) {
            this.expoData = expoData;
        }

        public String getSpmd() {
            return spmd;
        }

        public void setSpmd(String spmd) {
            this.spmd = spmd;
        }

        public String getSpmdVersion() {
            return spmdVersion;
        }

        public void setSpmdVersion(String spmdVersion) {
            this.spmdVersion = spmdVersion;
        }
    }
}
