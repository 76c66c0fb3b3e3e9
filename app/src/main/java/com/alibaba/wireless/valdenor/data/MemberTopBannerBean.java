/*
 * Plain data holder for a member top-banner card: images, link, titles, prices as numbers and as
 * split strings, a hand-price block, product identifiers and tracking info, with no logic.
 */
package com.alibaba.wireless.valdenor.data;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class MemberTopBannerBean {
    public String backgroundImgUrl;
    public String imgUrl;
    public String linkUrl;
    public List<String> services;
    public String title;
    public String shortTitle;
    public double currentPrice;
    public double originalPrice;
    public String plusDiscount;

    /**
     * The price is repeated here as separate integer and decimal strings, next to the numeric
     * currentPrice.
     */
    public String priceInteger;
    public String priceDecimal;

    public HandPriceInfo handPriceInfo;

    // 商品图片链接
    public String goodsImgUrl;
    // 商品offerId
    public long offerId;

    public String offerTags;

    // 商品详情
    public String mobileDetailUrl;

    public String cardType;

    // 最低价
    public double lowPrice;

    // 埋点配置
    public JSONObject trackInfo;

    /**
     * Inner class, not static, so every instance is tied to an enclosing MemberTopBannerBean
     * instance.
     */
    public class HandPriceInfo {
        public String handPrice;
        public String purchaseCnt;
        public String priceTypeText;
    }
}
