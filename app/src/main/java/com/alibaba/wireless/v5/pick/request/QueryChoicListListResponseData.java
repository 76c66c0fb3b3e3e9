package com.alibaba.wireless.v5.pick.request;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of the picked-goods home: its banners, its content items (single goods and collages)
 * and, on the first page, the daily articles shown on top.
 */
public class QueryChoicListListResponseData implements IMTOPDataObject {

    private List<BannerListBean> bannerList;
    private List<ContentListBean> contentList;
    private List<DailyArticleListBean> dailyArticleList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<ContentListBean> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentListBean> contentList) {
        this.contentList = contentList;
    }

    public List<DailyArticleListBean> getDailyArticleList() {
        return dailyArticleList;
    }

    public void setDailyArticleList(List<DailyArticleListBean> dailyArticleList) {
        this.dailyArticleList = dailyArticleList;
    }

    /** A banner between the collages; its text comes under the key "abstract". */
    public static class BannerListBean {
        private String bannerUrl;
        private String jumpUrl;
        @JSONField(name = "abstract")
        private String abstractX;

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getAbstractX() {
            return abstractX;
        }

        public void setAbstractX(String abstractX) {
            this.abstractX = abstractX;
        }
    }

    /** A content item: a single goods or a collage of up to three images. */
    public static class ContentListBean {
        private int id;
        private String title;
        private List<String> imgUrlList;
        private long publishTime;
        private String summary;
        private int readCount;
        private int offerCount;
        private String linkUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getImgUrlList() {
            return imgUrlList;
        }

        public void setImgUrlList(List<String> imgUrlList) {
            this.imgUrlList = imgUrlList;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public int getOfferCount() {
            return offerCount;
        }

        public void setOfferCount(int offerCount) {
            this.offerCount = offerCount;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }

    /** A daily article shown on top of the first page. */
    public static class DailyArticleListBean {
        private int id;
        private List<String> imgUrlList;
        private long publishTime;
        private String summary;
        private int readCount;
        private String linkUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<String> getImgUrlList() {
            return imgUrlList;
        }

        public void setImgUrlList(List<String> imgUrlList) {
            this.imgUrlList = imgUrlList;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
