package com.alibaba.wireless.search.v6search.model;

/**
 * What a rank row of the search list shows: image, title, subtitle, and where a click leads
 * (null for the plain list rows, which do not navigate).
 */
public class SearchRankModel {
    private String imgUrl;
    private String title;
    private String subTitle;
    private String landingUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }
}
