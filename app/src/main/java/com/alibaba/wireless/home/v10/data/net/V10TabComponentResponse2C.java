/*
 * Data object for a tab component response, marked with the mtop IMTOPDataObject interface. It
 * carries the tab list, error and validity flags, position and tracking values, and several
 * promotion style configs. One of those configs applies only when the second floor is enabled.
 * Getters and setters only read and write fields, and no member holds logic.
 */
package com.alibaba.wireless.home.v10.data.net;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V10TabComponentResponse2C implements IMTOPDataObject {
    public boolean hasError;
    public boolean isValid;
    /**
     * Plain int that stays 0 when no value is assigned, so position 0 cannot be told apart from an
     * unset position.
     */
    public int __pos__;
    public String __track__;
    public List<ItemsBean> tabList;
    public StaticPromotionConfig staticPromotionConfig;
    /**
     * When this object is null, callers must null-check it before reading cShowSecondFloor, which
     * would otherwise default to false.
     */
    public CSecondControl cSecondControl;

    public StaticPromotionConfigForCSecond staticPromotionConfigForCSecond;
    /**
     * Reuses the StaticPromotionConfig shape for the member variant, so both share the same style
     * fields.
     */
    public StaticPromotionConfig staticPromotionConfigForMember;

    public static class CSecondControl implements IMTOPDataObject {
        //是否显示二楼
        public boolean cShowSecondFloor;
    }

    public static class StaticPromotionConfig implements IMTOPDataObject {
        public String refreshColor;
        public String bgImageUrl;
        public String bgImageUrlV2;

        public String bgImageUrlForAndroid;
        public String refreshBgColor;
        public String bgImageColor;
        /**
         * Stored as a string, unlike the boolean isBlackAndWhite next to it, so the two can hold
         * different values at the same time.
         */
        public String yBlackAndWhite;
        public boolean isWhiteStyle;
        public boolean isBlackAndWhite;
    }

    public static class StaticPromotionConfigForCSecond implements IMTOPDataObject {
        public String refreshBannerImageUrl;
        public String secondNavBarColor;
        public String refreshBgImageUrl;
        public String secondBgImageColor;
        public String secondRenderUrl;
    }

    /**
     * Reads tabList, so the accessor name items differs from the field name; setItems writes the
     * same field.
     */
    public List<ItemsBean> getItems() {
        return tabList;
    }

    /**
     * One tab entry. Every field is a nullable string holding its text, color, link and tracking
     * values.
     */
    public static class ItemsBean implements IMTOPDataObject {
        public String tabTextColor;
        public String tabText;
        public String tabUrl;
        public String calreRexType;
        public String spmD;

        public String getTabTextColor() {
            return this.tabTextColor;
        }

        public void setTabTextColor(String tabTextColor) {
            this.tabTextColor = tabTextColor;
        }

        public String getSpmD() {
            return spmD;
        }

        public void setSpmD(String spmD) {
            this.spmD = spmD;
        }

        public String getTabText() {
            return this.tabText;
        }

        public void setTabText(String tabText) {
            this.tabText = tabText;
        }

        public String getTabUrl() {
            return this.tabUrl;
        }

        public void setTabUrl(String tabUrl) {
            this.tabUrl = tabUrl;
        }

        public String getCalreRexType() {
            return calreRexType;
        }

        public void setCalreRexType(String calreRexType) {
            this.calreRexType = calreRexType;
        }
    }

    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    /**
     * Doubled "Is" prefix comes from the field name isValid under the is-getter pattern.
     */
    public boolean isIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public void setItems(List<ItemsBean> tabList) {
        this.tabList = tabList;
    }

    public int get__pos__() {
        return __pos__;
    }

    public void set__pos__(int __pos__) {
        this.__pos__ = __pos__;
    }

    public String get__track__() {
        return __track__;
    }

    public void set__track__(String __track__) {
        this.__track__ = __track__;
    }
}
