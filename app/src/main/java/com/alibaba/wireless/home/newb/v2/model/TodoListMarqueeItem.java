package com.alibaba.wireless.home.newb.v2.model;

import java.util.List;

/**
 * One to-do ("daiban") entry of the 2B home's marquee: the title lines of the expanded banner and
 * of the compact capsule, the goods icon, the action button and the capsule background, as the
 * to-do component's response gives them.
 */
public class TodoListMarqueeItem {

    /**
     * Which title line a piece of text belongs to: the banner's title and subtitle, or the
     * capsule's.
     */
    public enum TitleType {
        TITLE, SUB_TITLE, MINI_TITLE, MINI_SUB_TITLE
    }

    /**
     * A run of text in a title line, with its own style; empty style values keep the view's.
     */
    public static class TitleItem {
        private String value;
        private String textColor;
        private String fontSize;
        private String textAlpha;
        private String fontWeight;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getFontSize() {
            return fontSize;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        public String getTextAlpha() {
            return textAlpha;
        }

        public void setTextAlpha(String textAlpha) {
            this.textAlpha = textAlpha;
        }

        public String getFontWeight() {
            return fontWeight;
        }

        public void setFontWeight(String fontWeight) {
            this.fontWeight = fontWeight;
        }
    }

    /**
     * The action button's text and style.
     */
    public static class Action extends TitleItem {
    }

    private List<TitleItem> title;
    private List<TitleItem> subTitle;
    private List<TitleItem> miniTitle;
    private List<TitleItem> miniSubTitle;
    private String spmd;
    private String iconType;
    private List<String> icon;
    private Action action;
    private String backgroundImage;
    private List<String> backgroundColors;
    private String url;

    public List<TitleItem> getTitle() {
        return title;
    }

    public void setTitle(List<TitleItem> title) {
        this.title = title;
    }

    public List<TitleItem> getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(List<TitleItem> subTitle) {
        this.subTitle = subTitle;
    }

    public List<TitleItem> getMiniTitle() {
        return miniTitle;
    }

    public void setMiniTitle(List<TitleItem> miniTitle) {
        this.miniTitle = miniTitle;
    }

    public List<TitleItem> getMiniSubTitle() {
        return miniSubTitle;
    }

    public void setMiniSubTitle(List<TitleItem> miniSubTitle) {
        this.miniSubTitle = miniSubTitle;
    }

    public String getSpmd() {
        return spmd;
    }

    public void setSpmd(String spmd) {
        this.spmd = spmd;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public List<String> getIcon() {
        return icon;
    }

    public void setIcon(List<String> icon) {
        this.icon = icon;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public List<String> getBackgroundColors() {
        return backgroundColors;
    }

    public void setBackgroundColors(List<String> backgroundColors) {
        this.backgroundColors = backgroundColors;
    }

    /** The page the entry opens. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
