package com.alibaba.wireless.common.modules.ui.weapp.sticky;

/**
 * Tab bar style read from extStyleBinding; zero widths and margins mean the layout defaults are
 * kept.
 */
class StickBarStyleParam {
    /**
     * height
     */
    private int stickHeight;
    
    /**
     * tab width
     */
    private int tabWidth;
    
    /**
     * font size
     */
    private int fontSize;
    
    /**
     * font color
     */
    private String fontColor;
    
    /**
     * font highlighted color
     */
    private String highlightedFontColor;
    
    /**
     * left margin
     */
    private int leftMargin;
    
    /**
     * right margin
     */
    private int rightMargin;
    
    /**
     * constructor
     * @param stickHeight height
     * @param tabWidth tab width
     * @param fontSize font size
     * @param fontColor font color
     * @param highlightedFontColor highlighted font color
     * @param leftMargin left margin
     * @param rightMargin right margin
     */
    public StickBarStyleParam(int stickHeight,
            int tabWidth, int fontSize, String fontColor, String highlightedFontColor, int leftMargin, int rightMargin) {
        this.stickHeight = stickHeight;
        this.tabWidth = tabWidth;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.highlightedFontColor = highlightedFontColor;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    /**
     * Gets the value of stickHeight
     *
     * @return the value of int
     */
    public int getStickHeight() {
        return stickHeight;
    }

    /**
     * Sets the stickHeight
     *
     * @param stickHeight stickHeight
     */
    public void setStickHeight(int stickHeight) {
        this.stickHeight = stickHeight;
    }

    /**
     * Gets the value of tabWidth
     *
     * @return the value of int
     */
    public int getTabWidth() {
        return tabWidth;
    }

    /**
     * Sets the tabWidth
     *
     * @param tabWidth tabWidth
     */
    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
    }

    /**
     * Gets the value of fontSize
     *
     * @return the value of int
     */
    public int getFontSize() {
        return fontSize;
    }

    /**
     * Sets the fontSize
     *
     * @param fontSize fontSize
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Gets the value of fontColor
     *
     * @return the value of String
     */
    public String getFontColor() {
        return fontColor;
    }

    /**
     * Sets the fontColor
     *
     * @param fontColor fontColor
     */
    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * Gets the value of highlightedFontColor
     *
     * @return the value of String
     */
    public String getHighlightedFontColor() {
        return highlightedFontColor;
    }

    /**
     * Sets the highlightedFontColor
     *
     * @param highlightedFontColor highlightedFontColor
     */
    public void setHighlightedFontColor(String highlightedFontColor) {
        this.highlightedFontColor = highlightedFontColor;
    }

    /**
     * get right margin
     * @return the value of right margin
     */
    public int getRightMargin() {
        return rightMargin;
    }

    /**
     * set right margin
     * @param rightMargin right margin
     */
    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    /**
     * get left margin
     * @return the value of left margin
     */
    public int getLeftMargin() {
        return leftMargin;
    }

    /**
     * set left margin
     * @param leftMargin left margin
     */
    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }
}
