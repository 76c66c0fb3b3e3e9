package com.alibaba.wireless.detail_v2.netdata.offer;

import java.util.List;

/**
 * One coupon of the aggregate promotion list: its name, summary and how it is shown
 * ("coupon" for the coupon view, any other value for plain text).
 */
public class CouponItemV2 {

    private String name;
    private String summary;
    private String displayType;
    private List<PromotionItem> promotionItems;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public List<PromotionItem> getPromotionItems() {
        return promotionItems;
    }

    public void setPromotionItems(List<PromotionItem> promotionItems) {
        this.promotionItems = promotionItems;
    }

    /**
     * One promotion of the coupon, shown by its label.
     */
    public static class PromotionItem {

        private String label;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
