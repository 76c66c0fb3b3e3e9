package com.alibaba.wireless.livecore.dinamicx.assist.follow;

/**
 * One item of the live picture banner, filled from an entry of the widget's imageList.
 */
public class StaticBannerBean {
    public String coverImg;
    public String mediaMaterial;
    public String linkUrl;
    public String title;
    public String cardType;
    public String iconUrl;
    /** Number of items in the whole banner list. */
    public int imgSize;
}
