package com.alibaba.wireless.detail.component.banner;

/**
 * What a detail banner shows: its image and the page a tap opens.
 */
public class BannerPOJO {

    private String img;
    private String link;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
