/*
 * Plain data holder for extra details of a product offer: a short title, feature and key-point
 * string lists, a banner icon link, a jump button's link and text, a description, a channel URL
 * and two flags. Implementing ComponentData and IMTOPDataObject lets it be used wherever either
 * type is expected. Each field is read and written only through its getter and setter pair, with
 * no checks, so unset strings and lists stay null and unset flags stay false.
 */
package com.alibaba.wireless.cht.netdata;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Cht的额外信息
 */
public class ChtDetailInfoModel implements ComponentData, IMTOPDataObject {

    // 短标题
    private String shortSubject;

    /**
     * Feature strings. The setter stores the given list reference and the getter returns that same
     * reference, so a change made through either side shows in both.
     */
    private List<String> productFeature;

    // 图片
    private String chtBannerIconLink;

    // 关键点
    private List<String> chtBannerKeyPoint;

    // 跳转按钮链接
    private String bannerJumpButtonLink;

    // 跳转按钮文字
    private String bannerJumpButtonTxt;

    // 描述 表示在成团见价、我被团购措辞
    private String productDescription;

    // 是否cht offer
    private boolean chtOffer;
    // 是否色拉豆商品
    private boolean chtCollectOffer;

    /**
     * Channel URL with no default, so it stays null until setChtChannelUrl runs.
     */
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

    /**
     * This is a primitive flag, so it reads false whenever the data never set it.
     */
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
