package com.alibaba.wireless.detail.netdata.offerdatanet.banner;

/**
 * A business banner image of the offer and the link it opens.
 */
public class BizImageModel {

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
