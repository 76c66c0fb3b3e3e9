/*
 * Offer card model read from card JSON. On top of the link field it carries title, image, price,
 * sales, tag and link data, and it derives display strings from them. Each derived getter falls
 * back to a default when its raw field is missing or unusable, and the sales text is cached in
 * millonSum after it is first formatted. Availability adds offer fields to the base check, and the
 * view creator hook returns an offer view creator for every layout type.
 */
package com.alibaba.wireless.guess.data.item;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.guess.view.IRecBaseViewCreator;
import com.alibaba.wireless.guess.view2.NewRecOfferViewCreator;

import java.util.List;

import logging.AppLog;

/**
 * 类描述：关键词推荐、商品推荐基类
 */
public class RecBaseOfferItem extends RecBaseUrlItem {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 标签设备界面展示样式
     */
    public static final String AD_TYPE_1 = "advTxt";
    public static final String AD_TYPE_2 = "hotTxt";
    public static final String AD_TYPE_3 = "hotIcon";

    /**
     * One tag of an offer card: its text and its type (one of the AD_TYPE values), which picks its
     * style.
     */
    public static class OfferTag {
        public String tagTxt;
        public String tagType;
    }

    public List<String> offerIcon;
    public String offerId;
    public List<OfferTag> offerTag;
    public String newPriceStr;//新价格样式
    public String offerBrand;//品牌信息
    public String newQuantitySumMonthStr;//最新动销前缀
    public String quantitySumMonthFullStr;//纯文本动销

    public String subject;
    public String offerImgUrl;
    public String price;
    public String quantitySumMonth;
    public String quantityUnit;
    public String priceUnit;
    public String quantityColor;
    public String styleType;//卡片展现样式

    //左上角角标
    public String cornerTagUrl;

    //eUrl:卡片跳转链接
    public String eUrl;

    //叶子类目
    public String leafCateId;
    public String leafCateName;

    //左下角同款跳转信息
    public String sameUrl;
    //左下角相似跳转信息
    public String similarUrl;

    /**
     * Cache for the ten-thousand-unit sales text; it starts empty so the first getSaleQuantity
     * call computes it.
     */
    private String millonSum = "";

    @Override
    public String getDetailUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // A server-given link wins; otherwise the detail page link is built from offerId, so
        // offerId "123" yields a URL ending in "/offer/123.html".
        if (!TextUtils.isEmpty(detailUrl)) {
            return detailUrl;
        }
        return "https://detail.1688.com/offer/" + offerId + ".html";
    }

    @Deprecated
    public String getDisplayPrice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Two-decimal rendering, so "12.5" gives "12.50"; an empty price gives "", and a
        // non-numeric one makes Double.parseDouble throw NumberFormatException to the caller.
        return TextUtils.isEmpty(price) ? "" : String.format("%.2f", Double.parseDouble(price));
    }

    public String getQuantityColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Only a value starting with "#" is passed through; anything else falls back to the gray
        // default.
        if (!TextUtils.isEmpty(quantityColor) && quantityColor.startsWith("#")) {
            return quantityColor;
        }
        return "#888888";
    }

    @Deprecated
    public String getSaleQuantity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Counts of 10000 or more are shown in units of 万 with one decimal: 25000 becomes "2.5万",
        // giving "已售2.5万件" with unit "件". Smaller counts leave the cache empty, so the raw count
        // is shown and the parse repeats on each call.
        if (TextUtils.isEmpty(millonSum) && !TextUtils.isEmpty(quantitySumMonth)) {
            try {
                long num = Long.parseLong(quantitySumMonth);
                if (num >= 10000) {
                    millonSum = String.format("%.1f", (float)num / 10000) + "万";
                }
            } catch (Exception e) {
                AppLog.errorThrowable(RecBaseOfferItem.class.getSimpleName(), "getSaleQuantity error", e);
            }
        }
        return "已售" + (!TextUtils.isEmpty(millonSum) ? millonSum : quantitySumMonth) + quantityUnit;
    }

    public String getSaleQuantityNew() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return quantitySumMonthFullStr;
    }

    @Override
    public String getScope() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // All offer items share one scope, whatever their cardType.
        return "offer";
    }


    @Override
    public boolean isAvailable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Besides a card type, an offer needs a price, an image, monthly sales and a title.
        return super.isAvailable() && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(offerImgUrl)
                && !TextUtils.isEmpty(quantitySumMonth) && !TextUtils.isEmpty(subject);
    }

    private static final String DETAIL_PREFIX = "https://detail.1688.com/offer/";
    private static final String DETAIL_SUFFIX = ".html";
    private static final String SALE_PREFIX = "已售";

    /** Offer cards are drawn by the offer view creator, whatever the layout type. */
    @Override
    protected IRecBaseViewCreator creatViewCreator(int type) {
        return new NewRecOfferViewCreator<>();
    }
}
