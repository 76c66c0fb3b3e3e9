/*
 * Holds five independent string properties describing a header's text, colours, background image
 * and theme, each with a plain getter and setter, no validation and no defaults, so every field
 * stays null until its setter runs.
 */
package com.alibaba.wireless.category.pojo;

public class HeaderStyle {

    private String text;
    /**
     * Colour values are stored as raw strings, unparsed and unchecked, so callers must interpret
     * their format.
     */
    private String bgColor;
    private String backgroundImageUrl;
    private String textColor;
    private String theme;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
