/*
 * Plain holder of three strings: a background color, a background image address and a text style
 * flag; each getter and setter maps one to one onto its public field.
 */
package com.alibaba.wireless.home.v9.network;

import com.alibaba.wireless.belrevia.Dog;

public class CategoryConfig {

    public String bgImageColor; // 背景颜色
    public String bgImageUrl;
    /**
     * Kept as a string, so callers compare the text "true" or "false" rather than reading a
     * boolean; null or any other text matches neither documented case.
     */
    public String isWhiteStyle; // 文字状态（白色：“true”；黑色："false"）

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public String getBgImageColor() {
        return bgImageColor;
    }

    public void setBgImageColor(String bgImageColor) {
        this.bgImageColor = bgImageColor;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getIsWhiteStyle() {
        return isWhiteStyle;
    }

    public void setIsWhiteStyle(String isWhiteStyle) {
        this.isWhiteStyle = isWhiteStyle;
    }
}
