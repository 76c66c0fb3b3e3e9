/*
 * A plain holder for one top carousel entry: icon, guide text, title, jump URL and count.
 */
package com.alibaba.wireless.favorite.offer.model;

public class FavoriteTopCarouselModel {
    public String icon;
    public String guideText;
    public String title;
    public String jumpUrl;
    public int count;
}
