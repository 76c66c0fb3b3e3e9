package com.alibaba.wireless.home.widget.gallery.model;

/**
 * One card of the buyer banner, as the card data gives it: its cover and titles, the location
 * line, the recommendation tag, the detail texts and the action that a tap opens.
 */
public class BuyerTTModel {
    public String type;
    public String coverImg;
    public String mainTitle;
    public String subTitle;
    public String location;
    public RecommendData recommendData;
    public String mainDescription;
    public String subDescription;
    public String actionDescription;
    public String actionUrl;

    /**
     * The small image and its text shown over the cover.
     */
    public static class RecommendData {
        public String desc;
        public String imageUrl;
    }
}
