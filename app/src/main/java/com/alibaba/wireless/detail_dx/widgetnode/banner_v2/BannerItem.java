/*
 * Plain data for one banner cell: picture URL, video URL (empty for pictures) and view type.
 */
package com.alibaba.wireless.detail_dx.widgetnode.banner_v2;

public class BannerItem {
    public String imgUrl;
    public String videoUrl;
    public int type;

    public BannerItem(String imgUrl, String videoUrl, int type) {
        this.imgUrl = imgUrl;
        this.videoUrl = videoUrl;
        this.type = type;
    }
}
