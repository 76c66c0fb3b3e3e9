/*
 * Holds the theme settings for a sub-page tab bar, received as an MTOP data object: style flags,
 * optional image URLs and gradient colour strings. Each setter returns this, so several settings
 * can be chained in one expression. The tab indicator, normal and selected colours are not stored.
 * They are computed on each call from isTopWhiteStyleForTabs. Only the left image and tab-more
 * background getters turn null into an empty string; the other getters return null as stored.
 */
package com.alibaba.wireless.home.newb.v2.data;

import android.graphics.Color;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubPageTabbarThemeBean implements IMTOPDataObject {
    private boolean isTopWhiteStyle;
    private boolean isTopWhiteStyleForTabs;//tab 背景是黑色为true，tab背景是白色为false
    private boolean isLeadsTabScroll = false;//tab是否支持滑动
    public String tabLeftImageUrl;//左侧半折的图片url，可能为空
    public String tabGradienBgStartColor;//右侧长条色块显示时的颜色起始值, 可能为空
    public String tabGradienBgEndColor;//右侧长条色块显示时的颜色的终点，有值即为显示长条色块，为空则不显示, 可能为空
    private String tabBgImageUrl;//页面顶部区域背景图, 可能为空
    private String tabMoreImageUrl;//分类tab栏右侧的分类icon
    /**
     * Tab分类按钮的背景图片
     */
    private String tabMoreBgImageUrl;

    public boolean isTopWhiteStyle() {
        return isTopWhiteStyle;
    }

    public SubPageTabbarThemeBean setTopWhiteStyle(boolean isTopWhiteStyle) {
        this.isTopWhiteStyle = isTopWhiteStyle;
        return this;
    }

    public boolean isTopWhiteStyleForTabs() {
        return isTopWhiteStyleForTabs;
    }

    public SubPageTabbarThemeBean setTopWhiteStyleForTabs(boolean isTopWhiteStyleForTabs) {
        this.isTopWhiteStyleForTabs = isTopWhiteStyleForTabs;
        return this;
    }

    public String getTabBgImageUrl() {
        return tabBgImageUrl;
    }

    public SubPageTabbarThemeBean setTabBgImageUrl(String tabBgImageUrl) {
        this.tabBgImageUrl = tabBgImageUrl;
        return this;
    }

    /**
     * When isTopWhiteStyleForTabs is true the indicator is #FFFFFF; otherwise it is #FF5B00. The
     * parse runs on every call, so callers that draw often may want to cache the result.
     */
    public int getTabIndicatorColor() {
        return Color.parseColor(isTopWhiteStyleForTabs ? "#FFFFFF" : "#FF5B00");
    }

    /**
     * Returns the same value as getTabSelectedColor in both modes, so selected and unselected tabs
     * differ by colour only if the caller adds something else.
     */
    public int getTabNormalColor() {
        return Color.parseColor(isTopWhiteStyleForTabs ? "#FFFFFF" : "#000000");
    }

    public int getTabSelectedColor() {
        return Color.parseColor(isTopWhiteStyleForTabs ? "#FFFFFF" : "#000000");
    }

    public String getTabGradienBgEndColor() {
        return tabGradienBgEndColor;
    }

    public SubPageTabbarThemeBean setTabGradienBgEndColor(String tabGradienBgEndColor) {
        this.tabGradienBgEndColor = tabGradienBgEndColor;
        return this;
    }

    public String getTabGradienBgStartColor() {
        return tabGradienBgStartColor;
    }

    public SubPageTabbarThemeBean setTabGradienBgStartColor(String tabGradienBgStartColor) {
        this.tabGradienBgStartColor = tabGradienBgStartColor;
        return this;
    }

    /**
     * The field is public and can be assigned directly, bypassing the setter. A null is still
     * normalised here, so callers can use the result without a null check. For example, an unset
     * field gives "".
     */
    public String getTabLeftImageUrl() {
        if (tabLeftImageUrl == null) {
            return "";
        }
        return tabLeftImageUrl;
    }

    public SubPageTabbarThemeBean setTabLeftImageUrl(String tabLeftImageUrl) {
        this.tabLeftImageUrl = tabLeftImageUrl;
        return this;
    }

    public boolean isLeadsTabScroll() {
        return isLeadsTabScroll;
    }

    public SubPageTabbarThemeBean setLeadsTabScroll(boolean leadsTabScroll) {
        isLeadsTabScroll = leadsTabScroll;
        return this;
    }

    public String getTabMoreImageUrl() {
        return tabMoreImageUrl;
    }

    public SubPageTabbarThemeBean setTabMoreImageUrl(String tabMoreImageUrl) {
        this.tabMoreImageUrl = tabMoreImageUrl;
        return this;
    }

    /**
     * Like getTabLeftImageUrl, a missing value comes back as "", never null. getTabMoreImageUrl
     * has no such guard.
     */
    public String getTabMoreBgImageUrl() {
        if (this.tabMoreBgImageUrl == null) {
            return "";
        }
        return tabMoreBgImageUrl;
    }

    public SubPageTabbarThemeBean setTabMoreBgImageUrl(String tabMoreBgImageUrl) {
        this.tabMoreBgImageUrl = tabMoreBgImageUrl;
        return this;
    }
}
