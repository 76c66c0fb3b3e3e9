/*
 * Holds public fields for a live-house card: cover images, status, price, title, two offer images,
 * marketing text, countdown, background and colours. Many entries pair a value with an int field
 * named for its visibility.
 */
package com.alibaba.wireless.detail_v2.component.live2.binding;

import com.alibaba.wireless.mvvm.util.UIField;

public class LiveHousePOJO {
    @UIField
    public String coverImg;
    @UIField
    public String coverCornerImg;
    @UIField
    public String coverBottomImg;
    @UIField
    public int corverBottomImgVisible;

    @UIField
    public String statusTitle;
    @UIField
    public String statusLeftIcon;
    @UIField
    public int statusLeftIconVisible;
    @UIField
    public int statusVisible;

    @UIField
    public String price;
    @UIField
    public String priceTextSize;

    @UIField
    public String title;

    @UIField
    public String offerImg1;
    @UIField
    public String offerImg2;

    @UIField
    public int offer1Visible;
    @UIField
    public int offer2Visible;

    @UIField
    public String marketingPrice;
    @UIField
    public int marketingPriceVisible;
    @UIField
    public String marketingDesc;

    public long countDown;
    @UIField
    public int countDownVisible;

    @UIField
    public String cardBg;
    public String linkUrl;
    @UIField
    public String statusTitleColour;
    @UIField
    public int statusBgRes;
    @UIField
    public String offerImg2Bg;
    @UIField
    public int marketingBgRes;

    @UIField
    public String priceColour;
}
