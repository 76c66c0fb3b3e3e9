/*
 * Describes one favorited offer as a list cell, with price, stock, sales, benefit labels, filter
 * tags and title labels. Several fields start with non-empty defaults and most boolean flags start
 * true, so an object whose fields are never assigned reports those values. The two getters turn
 * title label data into pixel sizes for layout, and ItemFilter converts the offer's tags into
 * TagItem2.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data;

import favorite2.Cell;

import app.favorite.model.TagItem2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.util.DensityUtil2;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavItem extends Cell implements IMTOPDataObject, Serializable, ComponentData {
    private static transient ISurgeon $surgeonFlag;
    public String id = "1";
    public String title = "精品女装";
    public String price = "50.0";
    public String priceTypeText;
    public String priceCutValue;
    public String originPrice;
    public String unit;
    public String handPrice;
    public String lowStoreWarning;
    public String imgUrl;
    public String imgLabel;
    public boolean expire = true; // 是否已过期
    public boolean follow = true; // 是否已关注
    public boolean hasSimilar = true; //是否相似
    public boolean hasSame = true; //是否同源
    public boolean hasNew = true; //是否开发新货源
    public String similarOfferUrl;
    public String sameOfferUrl;
    public String salesVolume = "100"; //全部销量
    public String salesIn3M = ""; //最近销量
    public boolean hasExtraBenefits = true; //是否有额外权益
    public boolean priceCut = true; //是否降价
    public String benefitTitle; //权益标题
    public String benefitUrl; //权益标签图片url
    public String benefitValue; // 权益文字标签
    public String benefitIcon; //权益icon
    public List<String> authLabelList; //权益标签List
    public List<String> reductionLabelList; //权益标签List
    public boolean microSupply;
    public String memberId;
    public String sellerId;
    public List<ItemFilter> tags;
    public boolean secret; //  是否涉密
    public boolean pictureAuth; //  是否商详专享
    public boolean priceAuth; //  是否完全价格专享
    public boolean nonPublic; //  是否非公开
    public String globalViewLabel; //  全球看标签

    public String livingLabel; //直播中icon

    public JSONArray favoriteBenefitModels;
    public long subscribeId;
    public int titleLabelWidth = 120;
    public int titleLabelHeight = 32;

    /**
     * Sums the pixel width of every entry in titleLabelList and adds a 2 dip gap between
     * neighbours, so labels of 30 and 40 dip give dipToPixel(30) + dipToPixel(2) + dipToPixel(40).
     * A null or empty list gives 0. Each entry's labelWidth is read directly and converted from
     * dip.
     */
    public int getTitleLabelWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        if (titleLabelList == null) {
            return 0;
        }
        int target = 0;
        for (int i = 0; i < titleLabelList.size(); i++) {
            if (i != 0) {
                target += DensityUtil2.dipToPixel(2f);
            }
            target = target + DensityUtil2.dipToPixel(titleLabelList.get(i).labelWidth);
        }
        if (target == 0) {
            return 0;
        }
        return target;
    }

    /**
     * A nonzero titleLabelHeight is returned as stored, with no dip conversion; only 0 falls back
     * to 15 dip converted to pixels. Because the default is 32, the fallback applies only after
     * the field is set to 0.
     */
    public int getTitleLabelHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return (titleLabelHeight == 0) ? DensityUtil2.dipToPixel(15f) : titleLabelHeight;
    }

    public String titleLabel;
    public List<FavoriteLabelModel> titleLabelList;

    /**
     * A tag on the offer. getFilter passes a fixed count of "0", while the page and clear filters
     * forward their own count.
     */
    public static class ItemFilter implements Serializable {
        private static transient ISurgeon $surgeonFlag;
        public String filterKey;
        @UIField
        public String filterName;
        public boolean selected;

        public TagItem2 getFilter() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (TagItem2) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return new TagItem2(filterName, filterKey, "0");
        }
    }

    public FavoriteLabelModel priceLabel;

}
