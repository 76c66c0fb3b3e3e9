/*
 * Plain data object for the central-control block, filled by JSON conversion through its getters
 * and setters. It describes a titled, linked section with tracking info that holds a list of
 * items. Each item carries display text, a link, a badge count and unit, tip styling, an arrow
 * flag, a background picture and a list of offers. No field is checked or given a default, so any
 * of them, the lists included, may be null after parsing.
 */
package com.alibaba.wireless.home.component.centralcontrol.model;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.List;

import javax.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CentralControlDo implements IMTOPDataObject {
    /**
     * BaseMarqueeAdapter reads this list and binds nothing while it is null or empty.
     */
    private List<Item> items;
    private String title;
    private String targetUrl;
    /**
     * Tracking data for the whole block; each item carries its own.
     */
    private TrackInfoDo trackInfo;

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public TrackInfoDo getTrackInfo() {
        return trackInfo;
    }

    /**
     * Returns the list itself, not a copy, so changes made by callers alter this object.
     */
    public List<Item> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTrackInfo(TrackInfoDo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * One entry of the block; every value, even the count, arrives as a string and is left for the
     * view code to interpret.
     */
    public static class Item implements IMTOPDataObject {
        /**
         * 页面展示的文案
         */
        private String moduleName;
        /**
         * 前往详情页的链接
         */
        private String targetUrl;
        /**
         * 该模块的埋点数据
         */
        private TrackInfoDo trackInfo;
        /**
         * 右侧角标数值
         */
        private String count;
        /**
         * 在数值的后面添加单位，如：个、条、元等
         */
        private String unit;
        /**
         * 提示文案
         */
        private String tipText;
        /**
         * 提供一个16机制的字体颜色
         */
        private String tipColor;
        /**
         * 沉浸式背景透明度
         */
        private String tipAlpha;
        /**
         * 右侧箭头是否展示
         */
        private String arrow;
        /**
         * 权益背景图
         */
        private String benefitBgPic;
        /**
         * Offers shown for this entry; this may be null or empty, and nothing here checks it.
         */
        private List<OfferInfo> offerInfos;

        public String getModuleName() {
            return moduleName;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public TrackInfoDo getTrackInfo() {
            return trackInfo;
        }

        public String getCount() {
            return count;
        }

        public String getUnit() {
            return unit;
        }

        public String getTipText() {
            return tipText;
        }

        /**
         * Marked nullable, so callers must handle null before parsing it as a colour.
         */
        @Nullable
        public String getTipColor() {
            return tipColor;
        }

        /**
         * The alpha also arrives as text, so callers parse it and must handle null.
         */
        @Nullable
        public String getTipAlpha() {
            return tipAlpha;
        }

        public List<OfferInfo> getOfferInfos() {
            return offerInfos;
        }

        /**
         * Whether the arrow shows is carried as a string, not a boolean, so callers decide which
         * values mean shown.
         */
        public String getArrow() {
            return arrow;
        }

        public String getBenefitBgPic() {
            return benefitBgPic;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public void setTrackInfo(TrackInfoDo trackInfo) {
            this.trackInfo = trackInfo;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setTipText(String tipText) {
            this.tipText = tipText;
        }

        public void setTipColor(String tipColor) {
            this.tipColor = tipColor;
        }

        public void setTipAlpha(String tipAlpha) {
            this.tipAlpha = tipAlpha;
        }

        public void setOfferInfos(List<OfferInfo> offerInfos) {
            this.offerInfos = offerInfos;
        }

        public void setArrow(String arrow) {
            this.arrow = arrow;
        }

        public void setBenefitBgPic(String benefitBgPic) {
            this.benefitBgPic = benefitBgPic;
        }
    }

    /**
     * One offer within an item: picture, benefit text, link and id, all strings with no checks.
     */
    public static class OfferInfo implements IMTOPDataObject {
        private String offerPic;
        private String benefit;
        private String targetUrl;
        private String offerId;

        public String getOfferPic() {
            return offerPic;
        }

        public String getBenefit() {
            return benefit;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getOfferId() {
            return offerId;
        }

        public void setOfferPic(String offerPic) {
            this.offerPic = offerPic;
        }

        public void setBenefit(String benefit) {
            this.benefit = benefit;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }
    }
}
