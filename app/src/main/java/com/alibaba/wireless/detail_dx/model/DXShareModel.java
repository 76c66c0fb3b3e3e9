/*
 * Holds the data needed to share an offer: descriptive text, a picture URL and an image URL list,
 * share-related strings and a nested Tag object. Nothing is computed or checked here. Each field
 * is set and read through a plain getter/setter pair, so any field that is never set reads back as
 * null. Tag groups the tag and share fields and is reached through offerTag.
 */
package com.alibaba.wireless.detail_dx.model;

import java.util.List;

public class DXShareModel {

    private String companyName;
    /**
     * The setter stores the caller's list itself rather than a copy, so later changes to that list
     * show up through getImageUrls.
     */
    private List<String> imageUrls;
    private String offerId;
    private String picUrl;
    private String subject;
    private String sk;
    private String shareIconImg;
    /**
     * Declared with the outer class name, but it is the same type the accessors call Tag. It stays
     * null until setOfferTag is called.
     */
    private DXShareModel.Tag offerTag;
    private String templateUrl;
    private String subTitle;
    private String path;

    private String miniAppId;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns the stored Tag object itself, so setting fields on it changes this model's tag in
     * place.
     */
    public Tag getOfferTag() {
        return offerTag;
    }

    public void setOfferTag(Tag offerTag) {
        this.offerTag = offerTag;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getShareIconImg() {
        return shareIconImg;
    }

    public void setShareIconImg(String shareIconImg) {
        this.shareIconImg = shareIconImg;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Because Tag is static, it holds no reference to a DXShareModel and can be created on its own
     * with new DXShareModel.Tag().
     */
    public static class Tag{
        private String shareTipIcon;
        private String shareBizType;
        private String shareSceneType;
        private String tagContent;
        /**
         * Kept as a free-form string, so any value is accepted; no set of allowed tag types is
         * enforced here.
         */
        private String tagType;
        private String shareContent;

        public String getShareTipIcon() {
            return shareTipIcon;
        }

        public void setShareTipIcon(String shareTipIcon) {
            this.shareTipIcon = shareTipIcon;
        }

        public String getShareBizType() {
            return shareBizType;
        }

        public void setShareBizType(String shareBizType) {
            this.shareBizType = shareBizType;
        }

        public String getShareSceneType() {
            return shareSceneType;
        }

        public void setShareSceneType(String shareSceneType) {
            this.shareSceneType = shareSceneType;
        }

        public String getTagContent() {
            return tagContent;
        }

        public void setTagContent(String tagContent) {
            this.tagContent = tagContent;
        }

        public String getTagType() {
            return tagType;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }
    }
}
