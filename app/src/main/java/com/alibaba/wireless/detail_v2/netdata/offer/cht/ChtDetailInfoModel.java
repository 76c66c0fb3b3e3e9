/*
 * Carries the data for one offer component: two boolean flags, a banner icon link and key-point
 * list, a short subject, a feature list and description, banner button text and link, and a
 * channel URL. It implements both ComponentData and IMTOPDataObject, so one instance can be passed
 * wherever either type is expected. Every field is a bare getter and setter pair with no
 * validation or derived value.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.cht;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Cht offer model
 */
public class ChtDetailInfoModel implements ComponentData, IMTOPDataObject {
    /**
     * Both flags are primitive booleans that default to false. A model with nothing set reports
     * false from isChtOffer() and isChtCollectOffer(), and the two flags are independent of each
     * other.
     */
    private boolean chtOffer;
    private boolean chtCollectOffer;
    private String chtBannerIconLink;

    // 产品亮点
    private List<String> chtBannerKeyPoint;

    private String shortSubject;

    //商品特点
    private List<String> productFeature;

    //商品描述
    private String productDescription;

    /**
     * The button text and link are separate fields with nothing tying them together. Either one
     * may be null while the other is set, so a caller showing the button should check both.
     */
    private String bannerJumpButtonTxt;
    private String bannerJumpButtonLink;

    private String chtChannelUrl;

    public String getChtChannelUrl() {
        return chtChannelUrl;
    }

    public void setChtChannelUrl(String chtChannelUrl) {
        this.chtChannelUrl = chtChannelUrl;
    }

    public String getShortSubject() {
        return shortSubject;
    }

    public void setShortSubject(String shortSubject) {
        this.shortSubject = shortSubject;
    }

    /**
     * The stored list itself is returned, not a copy, so a caller that adds to or removes from it
     * changes this model. The chtBannerKeyPoint getter behaves the same way, and both return null
     * when nothing was set.
     */
    public List<String> getProductFeature() {
        return productFeature;
    }

    public void setProductFeature(List<String> productFeature) {
        this.productFeature = productFeature;
    }

    public String getChtBannerIconLink() {
        return chtBannerIconLink;
    }

    public void setChtBannerIconLink(String chtBannerIconLink) {
        this.chtBannerIconLink = chtBannerIconLink;
    }

    public List<String> getChtBannerKeyPoint() {
        return chtBannerKeyPoint;
    }

    public void setChtBannerKeyPoint(List<String> chtBannerKeyPoint) {
        this.chtBannerKeyPoint = chtBannerKeyPoint;
    }

    public String getBannerJumpButtonLink() {
        return bannerJumpButtonLink;
    }

    public void setBannerJumpButtonLink(String bannerJumpButtonLink) {
        this.bannerJumpButtonLink = bannerJumpButtonLink;
    }

    public String getBannerJumpButtonTxt() {
        return bannerJumpButtonTxt;
    }

    public void setBannerJumpButtonTxt(String bannerJumpButtonTxt) {
        this.bannerJumpButtonTxt = bannerJumpButtonTxt;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public boolean isChtOffer() {
        return chtOffer;
    }

    public void setChtOffer(boolean chtOffer) {
        this.chtOffer = chtOffer;
    }

    public boolean isChtCollectOffer() {
        return chtCollectOffer;
    }

    public void setChtCollectOffer(boolean chtCollectOffer) {
        this.chtCollectOffer = chtCollectOffer;
    }


}
